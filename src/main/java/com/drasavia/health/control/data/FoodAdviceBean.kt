package com.drasavia.health.control.data

/**
 * 食谱建议返回体
 */
data class FoodAdviceBean(
    val advices: List<String>,
    val breakfast: List<String>,
    val dinner: List<String>,
    val lunch: List<String>
)
