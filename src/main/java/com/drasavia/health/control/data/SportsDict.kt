/*
 * Immutable record of one sport entry, holding its names, calorie burn, intensity, timing and
 * descriptive text.
 */
package com.drasavia.health.control.data

/**
 * Equality and copy cover all twenty fields; foodSportEvaluate, foodLabelList and sportTarget are
 * nullable and need null checks.
 */
data class SportsDict(
    val attention: String,
    val burnCalories: Int,
    val createTime: String,
    val createUserPid: Int,
    val efficacy: String,
    val englishName: String,
    val foodSportEvaluate: FoodSportEvaluate?,
    val function: String,
    val foodLabelList: List<FoodLabel>?,
    val narrate: String,

    val picture: String,
    val pid: Long,
    val remark: String,
    val sportFrequency: Int,
    val sportIntensity: Int,
    val sportName: String,
    val sportTime: Int,
    val sportType: Int,
    val sportTarget: SportsTarget?,
    val tip: String
)
