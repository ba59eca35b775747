/*
 * Wraps one page of Information records together with its paging counters.
 */
package com.drasavia.health.control.data

data class InformationBean(
    val current: Int,
    val pages: Int,
    val records: List<Information>,
    val size: Int,
    val total: Int
)
