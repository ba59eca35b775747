/*
 * Binds an outgoing voice message row, combining the voice bubble setup and play animation with
 * the send status indicator also used by outgoing text rows.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.MsgBean

import pl.droidsonroids.gif.GifImageView

class RightVoiceVH(
    itemView: View, private val listener: OnMsgListener
) : CommonMsgHolder(itemView, listener) {

    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_voice_time: TextView = itemView.findViewById(R.id.tv_voice_time)
    private val tv_voice_length: TextView = itemView.findViewById(R.id.tv_voice_length)
    private val giv_play: GifImageView = itemView.findViewById(R.id.giv_play)
    private val ll_voice: LinearLayout = itemView.findViewById(R.id.ll_voice)
    private val pb_progress: ProgressBar = itemView.findViewById(R.id.pb_progress)
    private val iv_error: ImageView = itemView.findViewById(R.id.iv_error)

    override fun setData(list: List<MsgBean>, position: Int) {
        val msg = list[position].msg

        showTime(tv_time, list, position)
        setVoiceData(tv_voice_length, tv_voice_time, ll_voice, list[position], position)
        // Passing isLeft as false selects the other GIF resource, and the selection state comes
        // from the inner message.
        setPlayStatus(giv_play, msg, false)
        // Send status is applied last and reads msgStatus from the wrapper, so a failed voice
        // message shows the error icon and can request a resend.
        setPostStatus(pb_progress, iv_error, list[position])
    }
}
