/*
 * Binds one voice message on the right side, adding this side's send state to the voice behaviour.
 * setVoiceData supplies the duration text, the spacer width and the tap that asks the listener to
 * play. setPlayStatus supplies the animation, and setPostStatus the spinner and resend icon. All
 * of them read the same list item.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import pl.droidsonroids.gif.GifImageView

class RightVoiceVH(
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

    private val pb_progress = itemView.findViewById<ProgressBar>(R.id.pb_progress)
    private val iv_error = itemView.findViewById<ImageView>(R.id.iv_error)

    override fun setData(list: MutableList<OfficialMsgStatusBean>, position: Int) {
        val msg = list[position].msg
        //时间显示逻辑
        showTime(tv_time, list, position)
        setVoiceData(tv_voice_length, tv_voice_time, ll_voice, list[position], position)
        // Passing false for isLeft picks gif_play_voice_left, which loops only while
        // msg.isSelected is true.
        setPlayStatus(giv_play, msg, false)
        setPostStatus(pb_progress, iv_error, list[position])
    }
}
