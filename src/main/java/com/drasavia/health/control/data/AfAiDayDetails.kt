/*
 * Immutable record of ids, classification, risk, level and warning title, with warning times as
 * plain strings.
 */
package com.drasavia.health.control.data

data class AfAiDayDetails(
    val pid: Long,
    val afClassification: Int,
    val afRisk: Double,
    val createUserPid: Long,
    val level: Int,
    val levelZeroContent: String,
    val warnTitle: String,
    val warningEndTime: String,
    val warningStartTime: String
)
