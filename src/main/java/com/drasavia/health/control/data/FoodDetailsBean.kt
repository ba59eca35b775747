/*
 * Immutable record of one food's text details, labels, nutrients and evaluation; data-class
 * equality compares every property.
 */
package com.drasavia.health.control.data

/**
 * Only the evaluation and the two lists are nullable; count and weight are held as strings.
 */
data class FoodDetailsBean(
    val cookingMethod: String,
    val count: String,
    val createTime: String,
    val createUserPid: Long,
    val efficacy: String,
    val englishName: String,
    val foodName: String,
    val foodSportEvaluate: FoodSportEvaluate?,
    val foodType: Int,
    val function: String,
    val foodLabelList: List<FoodLabel>?,
    val nutritionalCompositionList: List<NutritionalComposition>?,
    val picture: String,
    val pid: Long,
    val remark: String,
    val unit: String,
    val taboo: String,
    val weight: String
)
