/*
 * Immutable target record with its own id, creator and updater ids, a disease-grade id and name,
 * target text, two integer type codes and timestamps stored as strings.
 */
package com.drasavia.health.control.data

data class MeasureTargetBean(
    val createTime: String,
    val createUserPid: Long,
    val diseaseGradePid: Long,
    val pid: Long,
    val target: String,
    val targetType: Int,
    val type: Int,
    val updateTime: String,
    val diseaseGrade: String,
    val updateUserPid: Long,
)
