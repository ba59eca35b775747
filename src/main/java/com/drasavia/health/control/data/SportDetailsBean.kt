/*
 * Holds the full record of one sport as immutable values; the evaluation, label list and target
 * may be null, while every other field must be given.
 */
package com.drasavia.health.control.data

/**
 * Being a data class, equality, hashCode and copy cover all twenty-one constructor fields.
 */
data class SportDetailsBean(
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
    val pid: Int,
    val remark: String,
    val sportFrequency: Int,
    val sportIntensity: Int,
    val sportName: String,
    val sportTime: Int,
    val sportType: Int,
    val sportsTarget: SportsTarget?,
    val tip: String,
    val version: Int
)
