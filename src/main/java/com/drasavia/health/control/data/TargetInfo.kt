/*
 * Immutable eleven-field record; unlike TargetInfoBean it has sysTips and targetSource but no
 * update time or user.
 */
package com.drasavia.health.control.data

data class TargetInfo(
    val createTime: String,
    val createUserPid: Long,
    val diseaseGrade: String,
    val diseaseGradePid: Long,
    val pid: Long,
    val sysTips: String,
    val target: String,
    val targetDeviation: String,
    val targetSource: String,
    val targetType: Int,
    val type: Int
)
