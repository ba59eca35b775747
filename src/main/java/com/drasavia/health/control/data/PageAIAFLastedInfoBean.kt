/*
 * Pairs a mutable list of AIAFLastedInfoBean records with four integer counters.
 */
package com.drasavia.health.control.data

data class PageAIAFLastedInfoBean(
    val current: Int,
    val pages: Int,
    val records: MutableList<AIAFLastedInfoBean>,
    val size: Int,
    val total: Int
)
