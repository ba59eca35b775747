package com.drasavia.health.control.data

/**
 * 分页的食材记录
 */
data class FoodByTypeBean(
    val current: Int,
    val pages: Int,
    val records: List<FoodUserByUserBean>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
