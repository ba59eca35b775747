/*
 * Immutable value pairing integer min, med and max with a unit string and creator metadata.
 */
package com.drasavia.health.control.data

data class RangeUnit(
    val createTime: String,
    val createUserPid: Long,
    val max: Int,
    val med: Int,
    val min: Int,
    val pid: Long,
    val unit: String
)
