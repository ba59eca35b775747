/*
 * Holds one health-way result: greeting and summary texts, optional food, sports and tip objects,
 * and a summary list.
 */
package com.drasavia.health.control.data

/**
 * Every field has a default, so any subset can be supplied; healthFlag falls back to -1.
 */
data class HealthWayBean(
    val foodRecommendVo: FoodRecommendVo? = null,
    val greetings: String = "",
    val sportsDictVo: SportsDict? = null,
    val subheading: String = "",
    val todaySummary: String = "",
    val healthPlan : String = "",
    val healthFlag : Int = -1,
    val tipInfo : TipInfo? = null,
    val healthSummaryVoList: List<HealthSummaryVo>? = null,
)
