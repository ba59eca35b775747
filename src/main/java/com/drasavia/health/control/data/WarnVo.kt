package com.drasavia.health.control.data

/**
 * 预警信息
 */
data class WarnVo(
    val afClassification: Int,
    val afFlag: Int,
    val afRisk: Double,
    val createUserPid: Int,
    val flag: Int,
    val level: Int,
    val measureTime: String,
    val pid: Int,
    val warningEndTime: String,
    val warningStartTime: String,
    val writeFlag: Int
)
