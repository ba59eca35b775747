/*
 * Holds one sport entry; as a data class it gets equals, hashCode and copy over all twenty fields.
 */
package com.drasavia.health.control.data

/**
 * Only foodSportEvaluate is var; it, foodLabelList and sportsTarget are the only fields that
 * accept null.
 */
data class SportRecord(
    val attention: String,
    val burnCalories: Int,
    val createTime: String,
    val createUserPid: Long,
    val efficacy: String,
    val englishName: String,
    var foodSportEvaluate: FoodSportEvaluate?,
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
    val sportsTarget: SportsTarget?,
    val tip: String
)
