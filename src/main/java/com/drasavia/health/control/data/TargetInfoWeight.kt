/*
 * Immutable target record; data-class equality compares all ten fields, including version.
 */
package com.drasavia.health.control.data

data class TargetInfoWeight(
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
