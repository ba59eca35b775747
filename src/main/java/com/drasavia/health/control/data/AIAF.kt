/*
 * Data record of afClassification, afRisk, level, level text and a warning start and end time.
 */
package com.drasavia.health.control.data

data class AIAF(
    val afClassification: Int,
    val afRisk: Double,
    val createUserPid: Long,
    val level: Int,
    val levelZeroContent: String,
    val warningEndtime: String,
    val warningStarttime: String
)
