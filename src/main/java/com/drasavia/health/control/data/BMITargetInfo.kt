/*
 * Immutable target record nested in BMI, holding target text, type codes, version and creation
 * fields.
 */
package com.drasavia.health.control.data

data class BMITargetInfo(
    val createTime: String,
    val createUserPid: Int,
    val diseaseGradePid: Int,
    val pid: Int,
    val remark: String,
    val sysTips: String,// 该类人群分级描述      身体成分下的 bmi指数的四个描述
    val target: String,
    val targetType: Int,
    val type: Int,
    val version: Int
)
