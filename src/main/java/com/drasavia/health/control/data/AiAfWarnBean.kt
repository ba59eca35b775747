/*
 * Bundles an afRisk score with warning, meddle-warning and Ppg2 lists for the span from startTime
 * to endTime.
 */
package com.drasavia.health.control.data

data class AiAfWarnBean(
    val endTime: String,
    val meddleWarnVoList: List<MeddleWarnVo>,
    val ppgList: List<Ppg2>,
    val startTime: String,
    val afRisk: Double,
    val warnVoList: List<WarnVo>
)
