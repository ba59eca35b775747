/*
 * Describes one chat message. Only postStatus is var, so it can change in place.
 */
package com.drasavia.health.control.data

data class RobotBean(
    val pid: Long,
    val sendContent: SendContent?,
    val sendMsg: SendMsg,
    val sendRole: Int,
    val sendTime: String,
    val robotSendUserInfo: SendUserInfo?,
    var postStatus :Int //问题提交状态
)
