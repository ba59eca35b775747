/*
 * Holds one health plan's detail record, with its user, key list and sport recommendation list
 * nested as other data types.
 */
package com.drasavia.health.control.data

/**
 * Every property is required and none has a default value.
 */
data class HealthProgrammeDetail(
    val createTime: String,
    val createUserPid: Long,
    val pid: Long,
    val planAdvice: String,
    val planBan: String,
    val planPicture: String,
    val planKey: String,
    val planName: String,
    val planType: Int,
    val planUser: PlanUser,
    val remark: String,
    val updateTime: String,
    val updateUserPid: Long,
    val version: Int,
    val planKeyList: List<PlanKey>,
    val sportsDictList: List<SportRecommend>
)
