/*
 * Immutable value of twelve fields, five Long pids, four Ints and three Strings, compared by
 * value.
 */
package com.drasavia.health.control.data

data class PlanUser(
    val createTime: String,
    val createUserPid: Long,
    val operationType: Int,
    val pid: Long,
    val planPid: Long,
    val planType: Int,
    val remark: String,
    val updateTime: String,
    val updateUserPid: Long,
    val useFlag: Int,
    val userPid: Long,
    val version: Int
)
