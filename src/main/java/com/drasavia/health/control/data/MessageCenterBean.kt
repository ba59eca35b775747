package com.drasavia.health.control.data

/**
 * A like or a reply to the user: who, what, when, and the article it belongs to.
 */
data class MessageCenterBean(
    val photoUrl: String,
    val name: String,
    val commentOrReply: String,
    val replyTime: String,
    val title: String?,
    val informationPid: Long
)
