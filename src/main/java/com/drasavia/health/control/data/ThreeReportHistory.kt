/*
 * Immutable history entry; times and targetPercentage are kept as strings, not parsed values.
 */
package com.drasavia.health.control.data

data class ThreeReportHistory(
    val diseaseGrade: Int,
    val endTime: String,
    val id: String,
    val riskType: Int,
    val startTime: String,
    val targetPercentage: String,
    val userPid: Long
)
