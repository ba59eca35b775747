/*
 * Base holder for chat rows, giving subclasses shared binding steps: a time header, copy on long
 * press, send status, voice bubble sizing and a play animation. Subclasses find their own views
 * and call these helpers from their setData override, and taps go back through the optional
 * OnMsgListener.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.ChatMessageBean
import com.drasavia.health.control.data.MsgBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.SystemServiceUtils

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

abstract class CommonMsgHolder(itemView: View, private val listener: OnMsgListener?) : RecyclerView.ViewHolder(itemView) {

    val xFormatTimeUtil = XFormatTimeUtil()

    /**
     * Shows the time only if the previous message's createTime is empty, as at position 0, or if
     * getTimeDifferenceHour returns more than 0.15. Otherwise the label is hidden, so a recycled
     * row keeps no stale time.
     */
    fun showTime(tv: TextView, listBeans: List<MsgBean>, position: Int) {
        val currentTimeString = listBeans[position].msg.createTime

        val lastTimeString =
            if (position > 0) listBeans[position - 1].msg.createTime else ""

        var fixedtime = ""

        // Show the time only for the first message or after a gap of more than 0.15 hours
        if (TextUtils.isEmpty(lastTimeString)) {
            fixedtime = xFormatTimeUtil.getMMdd5(currentTimeString)
        } else {
            val diff = xFormatTimeUtil.getTimeDifferenceHour(lastTimeString, currentTimeString)
            if (diff > 0.15)
                fixedtime = xFormatTimeUtil.getMMdd5(currentTimeString)
        }

        if (TextUtils.isEmpty(fixedtime)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = fixedtime
        }
    }

    /**
     * Copies the text as it is at press time, and returns true to consume the long press.
     */
    fun longClickListener(view: TextView) {
        itemView.run {
            view.setOnLongClickListener {
                SystemServiceUtils.copyTextToClipBoard(context, view.text.toString())
                listener?.vhToastInfo("已复制文本", 1)
                true
            }
        }
    }

    fun setPostStatus(progressbar: ProgressBar, iv_error: ImageView, bean: MsgBean) {
        // Both are reset first because holders are recycled; status 1 then shows the spinner, 2
        // shows the error icon, and any other value shows neither.
        progressbar.visibility = View.GONE
        iv_error.visibility = View.GONE
        when (bean.msgStatus) {
            1 ->
                progressbar.visibility = View.VISIBLE
            2 ->
                iv_error.visibility = View.VISIBLE
        }

        // The status is checked at tap time, so a resend is only requested while the bean is still
        // in status 2.
        iv_error.setSingleClickListener {
            if (bean.msgStatus == 2)
                listener?.vhPostAgin()
        }
    }

    fun setVoiceData(
        tv: TextView,
        tv_time: TextView,
        ll: LinearLayout,
        data: MsgBean,
        position: Int
    ) {
        // Adds two spaces per whole 5 units of audioDuration: 12 gives 4 spaces, and anything
        // under 5 gives none.
        var length = ""
        for (i in 0 until data.msg.audioDuration / 5) {
            length += "  "
        }
        tv.text = length
        tv_time.text = "${data.msg.audioDuration}秒"

        // lastVoicePosition is read at tap time, after the assignment below has run.
        ll.setSingleClickListener {
            listener?.vhVoiceClick(
                data.msg,
                position,
                if (lastVoicePosition == -1) position else lastVoicePosition
            )
        }
        lastVoicePosition = position
    }

    private var lastVoicePosition = -1

    fun setPlayStatus(gif: GifImageView, bean: ChatMessageBean, isLeft: Boolean) {
        val drawable = GifDrawable(
            gif.resources,
            if (isLeft) {
                R.mipmap.gif_play_voice_right2
            } else {
                R.mipmap.gif_play_voice_left
            }
        )
        gif.setImageDrawable(drawable)
        if (bean.isSelected) {
            // A loop count of 0 makes the GIF repeat without end while the message is selected.
            drawable.loopCount = 0
            drawable.start()
        } else {
            // Unselected messages show frame 20, stopped; a new drawable is built on every bind.
            drawable.seekToFrame(20)
            drawable.stop()
        }
    }

    open fun setData(list: List<MsgBean>, position: Int) {

    }
}
