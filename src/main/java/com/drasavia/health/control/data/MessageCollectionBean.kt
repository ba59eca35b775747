package com.drasavia.health.control.data

/**
 * One page of the user's favourite articles.
 */
data class MessageCollectionBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
