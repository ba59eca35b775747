/*
 * Pairs a list of Ppg entries with a list of AIAFLastedInfoBean records.
 */
package com.drasavia.health.control.data

data class AIAFTrendBean(
    val ppgList: MutableList<Ppg>,
    val warnVoList: MutableList<AIAFLastedInfoBean>
)
