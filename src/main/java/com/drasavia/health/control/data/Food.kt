/*
 * Holds one food record; every field is read-only except remarkXJW, and equality compares all
 * seventeen constructor fields.
 */
package com.drasavia.health.control.data

/**
 * Changing remarkXJW changes equals and hashCode, so a Food stored in a hash set or map key can't
 * be found afterwards.
 */
data class Food(
    val cookingMethod: String,
    val count: String,
    val createTime: String,
    val createUserPid: Int,
    val efficacy: String,
    val englishName: String,
    val foodName: String,
    val foodType: Int,
    val function: String,
    val picture: String,
    val pid: Long,
    val remark: String,
    val taboo: String,
    val unit: String,
    val version: Int,
    val weight: String,
    var remarkXJW: String
)
