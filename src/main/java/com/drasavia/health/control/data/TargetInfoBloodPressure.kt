/*
 * Holds one immutable record of ten non-null values.
 */
package com.drasavia.health.control.data

/**
 * It has the same fields as the other TargetInfo classes here, yet Kotlin treats them as unrelated
 * types.
 */
data class TargetInfoBloodPressure(
        val createTime: String,
        val createUserPid: Int,
        val diseaseGradePid: Int,
        val pid: Int,
        val sysTips: String,
        val target: String,
        val targetSource: String,
        val targetType: Int,
        val type: Int,
        val version: Int
)
