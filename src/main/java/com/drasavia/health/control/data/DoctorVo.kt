/*
 * Holds one doctor's record as an immutable data class, so equality, hashing and copy() compare
 * all seventeen properties.
 */
package com.drasavia.health.control.data

/**
 * Every property has a default, so callers may omit any of them; the three Long pid properties
 * default to -1, unlike the Int properties, which default to 0.
 */
data class DoctorVo(
    val auditStatus: Int = 0,
    val createTime: String = "",
    val duty: String = "",
    val institutionName: String = "",
    val institutionPid: Long = -1,
    val name: String = "",
    val phone: String = "",
    val photoUrl: String = "",
    val pid: Long = -1,
    val qrcode: String = "",
    val sex: Int = 0,
    val speciality: String = "",
    val subInstitutionName: String = "",
    val subInstitutionPid: Long = -1,
    val technicalTitle: String = "",
    val updateTime: String = "",
    val version: Int = 0,
)
