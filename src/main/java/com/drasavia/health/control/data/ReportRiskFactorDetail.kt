/*
 * Immutable value describing one user's risk factor: disease grade and type, control objective,
 * target period and percentage, status, colour and picture, with times held as strings.
 */
package com.drasavia.health.control.data

data class ReportRiskFactorDetail(
    val color: Int,
    val controlObjective: String,
    val createTime: String,
    val createUserPid: Long,
    val diseaseGrade: String,
    val diseaseGradePid: Long,
    val diseaseType: Int,
    val picture: String,
    val pid: Long,
    val remark: String,
    val status: Int,
    val targetEndTime: String,
    val targetPercentage: String,
    val targetStartTime: String,
    val userPid: Long,
    val version: Int
)
