/*
 * Immutable record with heart age, Double-valued year estimates, creator and owner pids, creation
 * time and version.
 */
package com.drasavia.health.control.data

data class HomeCvdBean(
    val createTime: String,
    val createUserPid: Long,
    val heartAge: Int,
    val noDiseaseYears: Double,
    val pid: Long,
    val tenYearNoDeath: Double,
    val userPid: Long,
    val version: Int
)
