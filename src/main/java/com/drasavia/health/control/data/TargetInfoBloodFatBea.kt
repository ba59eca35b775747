/*
 * Holds one immutable record of ten values, four strings and six integers, none of which may be
 * null.
 */
package com.drasavia.health.control.data

data class TargetInfoBloodFatBea(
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
