/*
 * Event for the find area with an int code from the constants below and up to three untyped
 * payloads, each defaulting to 0 when omitted.
 */
package com.drasavia.health.control.utils.eventbus

class ETag76Find( var tag1:Int,var tag2:Any,var tag3:Any ,var tag4:Any) {

    companion object {
        const val REFRE_FIND_BANNER = 7600//发现区的有关信息
        const val REFRE_FIND_SORF = 7601//发现区 心得
        const val REFRE_FIND_COLLECT = 7602//发现区 收藏
        const val REFRE_FIND_REFRESH_COMMENT = 7603//发现区 刷新评论
        const val REFRE_FIND_COMMENT = 7604//通知，发现区评论
    }

    /**
     * Each constructor chains to the next wider one.
     */
    constructor(tag1: Int) : this(tag1,0){}
    constructor(tag1: Int,tag2:Any) : this(tag1,tag2,0){}
    constructor(tag1: Int,tag2:Any,tag3:Any) : this(tag1,tag2,tag3,0){}
}
