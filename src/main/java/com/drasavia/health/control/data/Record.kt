package com.drasavia.health.control.data

/**
 * Immutable value with its own pid, a user pid, an information pid and type, title, cover, source,
 * collection status, and create and update times and user pids; generated equality compares all
 * twelve fields.
 */
data class Record(
    val collectionStatus: Int,
    val cover: String,
    val createTime: String,
    val createUserPid: Long,
    val informationPid: Long,
    val informationType: Int,
    val pid: Long,
    val source: String,
    val title: String,
    val updateTime: String,
    val updateUserPid: Long,
    val userPid: Long
)
