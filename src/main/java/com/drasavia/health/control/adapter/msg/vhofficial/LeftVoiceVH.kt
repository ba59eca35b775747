/*
 * Binds a voice message item from the other side. It shows the timestamp label, a duration text
 * and a spacer whose width grows with the clip length, wires the tap that asks the listener to
 * play it, and sets the play animation. Unlike the right-side holders, it shows no send progress
 * or error state.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import pl.droidsonroids.gif.GifImageView

class LeftVoiceVH(
    itemView: View,
    listener: OnOfficiaMsgListener,
    xFormatTimeUtil: XFormatTimeUtil
) : OfficialMsgHolder(itemView, listener, xFormatTimeUtil) {

    /**
     * 时间类
     */
    private val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

    /**
     * 语音
     */
    //时长
    private val tv_voice_time = itemView.findViewById<TextView>(R.id.tv_voice_time)
    //语音条长度
    private val tv_voice_length = itemView.findViewById<TextView>(R.id.tv_voice_length)
    //播放动画
    private val giv_play = itemView.findViewById<GifImageView>(R.id.giv_play)
    private val ll_voice = itemView.findViewById<LinearLayout>(R.id.ll_voice)

    override fun setData(list: MutableList<OfficialMsgStatusBean>, position: Int) {
        val bean = list[position]
        //对方消息 时间显示逻辑
        showTime(tv_time, list, position)
        setVoiceData(tv_voice_length, tv_voice_time, ll_voice, list[position], position)
        // Passing true for isLeft picks gif_play_voice_right2, and the animation runs only while
        // the message is selected.
        setPlayStatus(giv_play, bean.msg, true)
    }
}
