/*
 * Immutable holder of three Long counts: overall, this month's and today's.
 */
package com.drasavia.health.control.data

data class MAFANumberOfPeopleBean(
    val allCount: Long,
    val monthCount: Long,
    val todayCount: Long,
)
