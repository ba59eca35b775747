/*
 * Holds a sender's icon and nickname next to the sender's pid.
 */
package com.drasavia.health.control.data

data class SendUserInfo(
    val icon: String,
    val nickName: String,
    val pid: Long //消息发送者id
)
