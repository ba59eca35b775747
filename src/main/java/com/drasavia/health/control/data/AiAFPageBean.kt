/*
 * Wraps one page of AIAF records with paging counters; records can be null.
 */
package com.drasavia.health.control.data

data class AiAFPageBean(
    val current: Int,
    val pages: Int,
    val records: List<AIAF>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
