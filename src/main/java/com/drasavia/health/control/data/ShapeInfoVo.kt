package com.drasavia.health.control.data

/**
 * 体型
 */
data class ShapeInfoVo(
    val age: Int,
    val bmi: Int,
    val sex: Int,
    val shapePath: String,
    val userPid: Long
)
