/*
 * Carries one food entry: names, type code, timing, text descriptions and nullable lists of labels
 * and nutritional composition.
 */
package com.drasavia.health.control.data

/**
 * Only forbiddenFlag and foodSportEvaluate are var, so they can be reassigned after construction.
 */
data class FoodUserByUserBean(
    val attention: String,
    val count: String,
    val createTime: String,
    val createUserPid: Long,
    val eatTime: String,
    val englishName: String,
    val foodName: String,
    val foodType: Int,
    val genericName: String,
    val pid: Long,
    val remark: String,
    var forbiddenFlag: Int,
    var foodSportEvaluate: FoodSportEvaluate?,
    val foodLabelList: List<FoodLabel>?,
    val nutritionalCompositionList: List<NutritionalComposition>?,
    val picture: String,
    val efficacy: String,
    val function: String,
    val taboo: String,
    val unit: String,
    val weight: String
)
