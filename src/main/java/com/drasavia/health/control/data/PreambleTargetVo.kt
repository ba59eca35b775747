package com.drasavia.health.control.data

/**
 * @ClassName: PreambleTargetVo
 */
data class PreambleTargetVo(
        val heartAFTarget: String,
        val heartAbnormalNumTarget: String,
        val heartGradeTarget: String,
        val heartRiskFactorNumTarget: String,
        val heartSleepTarget: String,
        val snoringAhiSpo2Target: String,
        val snoringGradeTarget: String,
        val snoringRiskFactorNumTarget: String
)
