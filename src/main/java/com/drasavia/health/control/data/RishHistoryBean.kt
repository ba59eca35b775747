/*
 * Holds one page of RiskHistory records together with paging counters and a searchCount flag.
 */
package com.drasavia.health.control.data

data class RishHistoryBean(
    val current: Int,
    val pages: Int,
    val records: List<RiskHistory>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
