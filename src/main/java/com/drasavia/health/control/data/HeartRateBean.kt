/*
 * Holds one titled, timestamped tally of heart-rate results, counted per finding category, for a
 * named product.
 */
package com.drasavia.health.control.data

/**
 * Field order sets the positional constructor and componentN order used in destructuring.
 */
data class HeartRateBean(
    val title: String,
    val dateTime: String,
    val highRiskSuspectedPrematureBeatNumber: Int,
    val irregularHeartRateNumber: Int,
    val mediumRiskSuspectedPrematureBeatNumber: Int,
    val noAbnormalitiesNumber: Int,
    val suspectedAtrialFibrillationNumber: Int,
    val productType: Int,
    val productName:String
)
