/*
 * Event for the health way screens: an int code from the companion constants plus three payloads,
 * each 0 when a shorter constructor is used.
 */
package com.drasavia.health.control.utils.eventbus

class ETagHealthWay( var tag1:Int,var tag2:Any,var tag3:Any,var tag4:Any) {
    companion object {
        const val REFRE_HEALTH_WAY = 7600//通知，刷新我的健康之路管理
        const val REFRE_FOOD_LIST = 7601//通知，刷新饮食列表
        const val REFRE_SPORT_LIST = 7602//通知，我的方案中的运动的列表
    }

    constructor(tag1: Int) : this(tag1,0){}
    constructor(tag1: Int,tag2:Any) : this(tag1,tag2,0){}
    constructor(tag1: Int,tag2:Any,tag3:Any) : this(tag1,tag2,tag3,0){}
}
