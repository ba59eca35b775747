/*
 * Holds one immutable record of four strings and six integers.
 */
package com.drasavia.health.control.data

/**
 * As a data class it gets componentN functions in declaration order, from createTime to version.
 */
data class TargetInfoKidney(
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
