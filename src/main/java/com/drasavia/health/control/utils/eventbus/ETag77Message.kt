/*
 * Event with an int code, such as UPDATE_RED_BOT, and two payloads that default to 0.
 */
package com.drasavia.health.control.utils.eventbus

class ETag77Message( var tag1:Int,var tag2:Any,var tag3:Any) {

    companion object {
        const val UPDATE_RED_BOT = 7700
    }

    constructor(tag1: Int) : this(tag1,0){}
    constructor(tag1: Int,tag2:Any) : this(tag1,tag2,0){}
}
