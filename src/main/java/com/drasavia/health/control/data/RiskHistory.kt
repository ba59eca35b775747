/*
 * Holds one risk factor history record: disease grade and type, grade reason, probability, factor
 * count, control objective, target period and percentage, and status.
 */
package com.drasavia.health.control.data

/**
 * Unlike RiskFactorBean, createTime here is non-null and createUserPid is an Int.
 */
data class RiskHistory(
    val color: Int,
    val controlObjective: String,
    val createTime: String,
    val createUserPid: Int,
    val dataPid: Long,
    val diseaseGrade: String,
    val diseaseGradePid: Long,
    val diseaseType: Int,
    val factorCount: Int,
    val gradeReason: String,
    val gradeTitle: String,
    val picture: String,
    val pid: Long,
    val probability: Int,
    val remark: String,
    val source: Int,
    val status: Int,
    val targetEndTime: String,
    val targetPercentage: String,
    val targetStartTime: String,
    val userPid: Long
)
