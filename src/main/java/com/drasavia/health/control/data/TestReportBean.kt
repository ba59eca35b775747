/*
 * One page of Record3 entries plus paging counts; records may be null.
 */
package com.drasavia.health.control.data

data class TestReportBean(
    val current: Int,
    val pages: Int,
    val records: List<Record3>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
