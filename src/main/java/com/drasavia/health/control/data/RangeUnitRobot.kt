/*
 * Holds the same fields as RangeUnit plus an integer version, which the generated equality and
 * hashCode also compare.
 */
package com.drasavia.health.control.data

data class RangeUnitRobot(
    val createTime: String,
    val createUserPid: Long,
    val max: Int,
    val med: Int,
    val min: Int,
    val pid: Long,
    val unit: String,
    val version: Int
)
