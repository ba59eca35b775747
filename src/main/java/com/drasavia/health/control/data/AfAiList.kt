/*
 * Immutable list entry carrying AfAiDayDetails' nine fields in another order, so positional
 * construction and destructuring differ.
 */
package com.drasavia.health.control.data

data class AfAiList(
    val afClassification: Int,
    val afRisk: Double,
    val createUserPid: Long,//提交人（iot）id
    val level: Int,
    val pid: Long,
    val levelZeroContent: String,
    val warnTitle: String,
    val warningEndTime: String,
    val warningStartTime: String
)
