package com.drasavia.health.control.data

/**
 * Equality, hashing and copy cover all ten properties, so two records are equal only when every
 * field matches.
 */
data class TargetInfoBloodGlucose(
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
