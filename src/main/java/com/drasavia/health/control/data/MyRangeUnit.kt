package com.drasavia.health.control.data

/**
 * The constructor accepts any three Ints; their order is never checked here.
 */
data class MyRangeUnit(
    val max: Int, //最大值
    val min: Int, //最小值
    val median: Int, //中间值
    val unit: String, //单位
)
