/*
 * Read-only sport goal: days, intensity, time and a free-text remark.
 */
package com.drasavia.health.control.data

data class SportsTarget(
    val remark: String,
    val sportDays: Int,
    val sportIntensity: Int,
    val sportTime: Int
)
