/*
 * Wraps one page of SportRecord results together with its paging counters.
 */
package com.drasavia.health.control.data

data class SportWarehouseBean(
    val current: Int,
    val pages: Int,
    val records: List<SportRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
