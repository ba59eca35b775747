package com.drasavia.health.control.data

/**
 * Unread counts: messages from the bound doctor and from the platform.
 */
data class MessageRedDotBean(
    val bindDoctorNotReadNum: Int = 0,
    val platformNotReadNum: Int = 0
)
