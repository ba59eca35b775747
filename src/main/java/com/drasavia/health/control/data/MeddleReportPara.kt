package com.drasavia.health.control.data

import java.io.Serializable

/**
 * Serializable, so every field added here must also be serializable.
 */
data class MeddleReportPara(
    val id_: String,
    val userPid: Long, //传递 用户id
    val diseaseType: Int//传递 疾病类型
): Serializable
