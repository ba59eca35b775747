package com.drasavia.health.control.data

// 用药列表
data class HomeDrugBean(
    val advice: String,
    val createTime: String,
    val createUserPid: Long,
    val drugsNameList: List<String>?,
    val patientPid: Long,
    val pictureList: List<String>?,
    val pid: Long,
    val version: Int
)
