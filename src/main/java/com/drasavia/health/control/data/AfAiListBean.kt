/*
 * Holds AfAiList records beside four integer counters and a searchCount flag.
 */
package com.drasavia.health.control.data

data class AfAiListBean(
    val current: Int,
    val pages: Int,
    val records: List<AfAiList>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
