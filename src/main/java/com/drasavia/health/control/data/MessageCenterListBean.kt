package com.drasavia.health.control.data

/**
 * One page of likes or replies in the message centre.
 */
data class MessageCenterListBean(
    val current: Int,
    val pages: Int,
    val records: List<MessageCenterBean>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
