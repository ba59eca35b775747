/*
 * Holds one user's link to a category as immutable fields, with equality, hashing and copy
 * generated by the data class.
 */
package com.drasavia.health.control.data

/**
 * pushFlag and version are typed Any, so code reading them must cast before use.
 */
data class UserRelationCategory(
    val categoryPid: Long,
    val createTime: String,
    val createUserPid: Long,
    val diseaseType: Int,
    val diseaseTypeName: String,
    val displayOrHide: Int,
    val extraData: String,
    val additionalText: String,
    val orderNum: Int,
    val pid: Long,
    val pushFlag: Any,
    val updateTime: String,
    val updateUserPid: Long,
    val userPid: Long,
    val version: Any
)
