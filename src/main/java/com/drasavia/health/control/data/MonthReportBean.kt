/*
 * Immutable report record whose start, end and creation times are plain strings, so any parsing or
 * ordering of them is left to callers.
 */
package com.drasavia.health.control.data

data class MonthReportBean(
    val createTime: String,
    val createUserPid: Long,
    val endTime: String,
    val pid: Long,
    val reportInterpretationId: Long,
    val startTime: String,
    val status: Int,
    val type: Int,
    val userPid: Long
)
