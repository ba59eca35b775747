/*
 * Holds RangeUnit's min, med, max, pid and unit, without the creation time or creator pid.
 */
package com.drasavia.health.control.data

data class RangeUnitf(
    val max: Int,
    val med: Int,
    val min: Int,
    val pid: Long,
    val unit: String
)
