/*
 * Callbacks that chat holders raise: show a toast, resend a failed message, and handle a
 * voice-bubble tap.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import com.drasavia.health.control.data.ChatMessageBean

interface OnMsgListener {
    fun vhToastInfo(msg: String, type: Int)
    fun vhPostAgin()

    /**
     * @param lastPosition 上次播放的位置
     */
    fun vhVoiceClick(bean: ChatMessageBean, position: Int, lastPosition: Int)
}
