package com.drasavia.health.control.data

/**
 * 各分析类型统计项
 */
data class RiskPortraitBean(
    val type:Int,
    val data: Any
)
