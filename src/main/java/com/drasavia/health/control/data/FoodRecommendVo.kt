/*
 * Recommended foods per meal for one dateTime; each meal list and the remark may be null.
 */
package com.drasavia.health.control.data

data class FoodRecommendVo(
    val breakfast: List<Food>?,
    val dateTime: String,
    val remark: String?,
    val dinner: List<Food>?,
    val lunch: List<Food>?,
    val snack: List<Food>?
)
