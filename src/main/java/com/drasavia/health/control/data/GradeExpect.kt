/*
 * Holds a target linked by diseaseGradePid, with two type codes and a version.
 */
package com.drasavia.health.control.data

data class GradeExpect(
    val createTime: String,
    val createUserPid: Long,
    val diseaseGradePid: Long,
    val pid: Long,
    val target: String,
    val targetType: Int,
    val type: Int,
    val version: Int
)
