/*
 * Carries the same per-category counts and product fields as HeartRateBean, plus an integer
 * measureType.
 */
package com.drasavia.health.control.data

/**
 * Fields are declared alphabetically, so positional construction and destructuring order differ
 * from HeartRateBean's.
 */
data class HeartRhythmBean(
    val dateTime: String,
    val highRiskSuspectedPrematureBeatNumber: Int,
    val irregularHeartRateNumber: Int,
    val measureType: Int,
    val mediumRiskSuspectedPrematureBeatNumber: Int,
    val noAbnormalitiesNumber: Int,
    val productName: String,
    val productType: Int,
    val suspectedAtrialFibrillationNumber: Int,
    val title: String
)
