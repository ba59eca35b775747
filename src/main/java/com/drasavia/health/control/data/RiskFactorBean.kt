package com.drasavia.health.control.data

/**
 * 危险因素数据
 */
data class RiskFactorBean(
    val controlObjective: String,//控制目标
    val createTime: String?,
    val createUserPid: Long,
    val diseaseGrade: String,
    val diseaseGradePid: Long,
    val diseaseType: Int,
    val gradeTitle: String,
    val picture: String,
    val pid: Long,
    val remark: String,
    val status: Int,
    val targetEndTime: String,
    val targetPercentage: String,
    val targetStartTime: String,
    val userPid: Long,
    val color: Int,
    val version: Int
)
