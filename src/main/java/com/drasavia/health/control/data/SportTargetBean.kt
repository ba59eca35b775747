/*
 * Holds sport target values linked by userPid; every field is non-null and read-only.
 */
package com.drasavia.health.control.data

data class SportTargetBean(
    val heartRate: Int,
    val oxygenUptake: Int,
    val remark: String,
    val sportDays: Int,
    val sportIntensity: Int,
    val sportTime: Int,
    val tip: String,
    val title: String,
    val userPid: Long
)
