/*
 * Carries the message body and optional robot tips, which may be null.
 */
package com.drasavia.health.control.data

data class SendContent(
    val msgContent: MsgContent,
    val robotTipsLists: List<OptionX>?
)
