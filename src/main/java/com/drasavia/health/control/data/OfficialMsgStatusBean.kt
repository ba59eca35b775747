/*
 * Pairs an OfficialMsgBean with a mutable integer msgStatus that defaults to zero.
 */
package com.drasavia.health.control.data

data class OfficialMsgStatusBean(
    var msgStatus: Int = 0,
    var msg: OfficialMsgBean
)
