package com.drasavia.health.control.data

/**
 * 运动食材评价实体类
 */
data class FoodSportEvaluate(
    val associatedPid: Long = -1,
    val createTime: String = "",
    val evaluateContent: String = "",
    var foodEvaluate: Int = 2,
    var pid: Long = 0,
    val remark: String = "",
    val type: Int = 1,
    val userPid: Long = -1
)
