/*
 * Holds one record of flags, a risk value, times and two nested objects; equality, hashing and
 * copy cover every constructor property.
 */
package com.drasavia.health.control.data

/**
 * writeFlag is the only var, so changing it alters equals and hashCode.
 */
data class AIAFLastedInfoBean(
    val afClassification: Int,
    val afFlag: Int,
    val afRisk: Double,
    val flag: Int,
    val createUserPid: Long,
    val level: Int,
    val measureTime: String,
    val pid: Long,
    val questionVo: QuestionVo,
    val warningCopyWritingVo: WarningCopyWritingVo,
    val warningEndTime: String,
    val warningStartTime: String,
    var writeFlag:Int
)
