/*
 * Callbacks a chat holder uses to reach its screen: voice taps with the current and last
 * positions, resend requests, and toast messages.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import com.drasavia.health.control.data.OfficialMsgBean

interface OnOfficiaMsgListener {
    /**
     * 语音点击
     */
    fun vhVoiceClick(bean: OfficialMsgBean, position: Int, lastPosition: Int)

    /**
     * 重新发送消息
     */
    fun vhPostAgin()

    /**
     * 消息提示
     * 1——文本复制成功
     */
    fun vhToastInfo(msg: String, type: Int)
}
