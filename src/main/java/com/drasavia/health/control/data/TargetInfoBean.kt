/*
 * Immutable eleven-field record like TargetInfo, trading sysTips and targetSource for updateTime
 * and updateUserPid.
 */
package com.drasavia.health.control.data

data class TargetInfoBean(
    val createTime: String,
    val createUserPid: Long,
    val diseaseGrade: String,
    val diseaseGradePid: Long,
    val pid: Long,
    val target: String,
    val targetDeviation: String,
    val targetType: Int,
    val type: Int,
    val updateTime: String,
    val updateUserPid: Long
)
