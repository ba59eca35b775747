/*
 * Binds an incoming voice message row: time header, plus duration label, bubble width and tap
 * handling from the base holder, and the play animation.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.MsgBean

import pl.droidsonroids.gif.GifImageView

class LeftVoiceVH(
    itemView: View, private val listener: OnMsgListener
) : CommonMsgHolder(itemView, listener) {

    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_voice_time: TextView = itemView.findViewById(R.id.tv_voice_time)
    private val tv_voice_length: TextView = itemView.findViewById(R.id.tv_voice_length)
    private val giv_play: GifImageView = itemView.findViewById(R.id.giv_play)
    private val ll_voice: LinearLayout = itemView.findViewById(R.id.ll_voice)

    override fun setData(list: List<MsgBean>, position: Int) {
        val bean = list[position]

        showTime(tv_time, list, position)
        setVoiceData(tv_voice_length, tv_voice_time, ll_voice, list[position], position)
        // Passes isLeft as true together with the inner message, whose isSelected flag decides
        // whether the animation loops or stays stopped.
        setPlayStatus(giv_play, bean.msg, true)
    }
}
