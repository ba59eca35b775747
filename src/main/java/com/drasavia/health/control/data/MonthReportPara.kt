package com.drasavia.health.control.data

import java.io.Serializable

/**
 * Immutable date, type and userPid triple that implements Serializable so it can go through Java
 * serialization.
 */
data class MonthReportPara(
    val date: String,
    val type: Int,
    val userPid: Long
) : Serializable
