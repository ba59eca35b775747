/*
 * Holds one page of results; only records may be null.
 */
package com.drasavia.health.control.data

data class InformationMessageListBean(
    val current: Int,
    val pages: Int,
    val records: List<Record2>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
