/*
 * Pairs a ChatMessageBean with a mutable msgStatus that starts at 0.
 */
package com.drasavia.health.control.data

data class MsgBean(
    var msgStatus: Int = 0,
    var msg: ChatMessageBean
)
