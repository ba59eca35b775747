/*
 * Immutable record for one pid: counts of heart rhythm findings per category, with numeric type
 * codes, a title and a date-time string.
 */
package com.drasavia.health.control.data

data class HiresearchBean(
    val dateTime: String,
    val highRiskSuspectedPrematureBeatNumber: Int,
    val irregularHeartRateNumber: Int,
    val measureType: Int,
    val mediumRiskSuspectedPrematureBeatNumber: Int,
    val noAbnormalitiesNumber: Int,
    val pid: Long,
    val productType: Int,
    val suspectedAtrialFibrillationNumber: Int,
    val title: String
)
