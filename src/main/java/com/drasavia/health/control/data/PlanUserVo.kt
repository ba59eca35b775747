/*
 * Immutable eleven-field value with planCover and planName strings; its createUserPid is an Int,
 * pid a Long.
 */
package com.drasavia.health.control.data

data class PlanUserVo(
    val createTime: String,
    val createUserPid: Int,
    val operationType: Int,
    val pid: Long,
    val planCover: String,
    val planName: String,
    val planPid: Long,
    val planType: Int,
    val remark: String,
    val useFlag: Int,
    val userPid: Long
)
