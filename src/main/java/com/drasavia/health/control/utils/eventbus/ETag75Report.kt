/*
 * Event carrying an int code and two untyped payloads; the shorter constructors fill missing
 * payloads with 0.
 */
package com.drasavia.health.control.utils.eventbus

class ETag75Report( var tag1:Int,var tag2:Any,var tag3:Any) {
    companion object {
        const val REFRE_MY_REPORT = 7500
    }
    constructor(tag1: Int) : this(tag1,0){}
    constructor(tag1: Int,tag2:Any) : this(tag1,tag2,0){}
}
