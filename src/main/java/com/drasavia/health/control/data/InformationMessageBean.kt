/*
 * Holds one information message record as an immutable Kotlin data class, so equality, hashing,
 * copy and toString are generated from every constructor field.
 */
package com.drasavia.health.control.data

/**
 * None of the 26 fields is nullable, so each must be given a non-null value whenever an instance
 * is constructed.
 */
data class InformationMessageBean(
    val categoryName: String,
    val commentCount: Int,
    val content: String,
    val count: Int,
    val cover: String,
    val createTime: String,
    val createUserPid: Long,
    val deviceTypeDoctor: Int,
    val deviceTypePatient: Int,
    val heartKnowledge: String,
    val link: String,
    val messageCategoryPid: Long,
    val modelType: Int,
    val pid: Long,
    val publisher: String,
    val pushStatus: Int,
    val shareStatus: Int,
    val source: String,
    val summary: String,
    val tag: String,
    val theme: String,
    val title: String,
    val top: Int,
    val updateTime: String,
    val updateUserPid: Long,
    val version: Int
)
