/*
 * Base view holder shared by every chat item holder here. Subclasses find their own views and call
 * these helpers from setData for each position. The helpers reach the screen only through the
 * optional listener, for copy toasts, resends and voice taps. Because holders are recycled, each
 * helper resets the visibility and listeners it touches on every bind.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.OfficialMsgBean
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.SystemServiceUtils
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

abstract class OfficialMsgHolder(
    itemView: View,
    private val listener: OnOfficiaMsgListener?,
    private val xFormatTimeUtil: XFormatTimeUtil
) : RecyclerView.ViewHolder(itemView) {

    /**
     * 时间显示
     */
    fun showTime(tv: TextView, listBeans: List<OfficialMsgStatusBean>, position: Int) {
        // Position 0 has no predecessor, so beforeTime stays empty and the first message always
        // gets a time label.
        var msgTime = listBeans[position].msg.createTime
        var beforeTime = ""
        if (position > 0) {
            beforeTime = listBeans[position - 1].msg.createTime
        }
        val showTime = if (TextUtils.isEmpty(beforeTime)) {
            xFormatTimeUtil.getMMdd5(msgTime)
        } else {
            // For example, a gap of 0.2 hides the label while 0.3 shows it. An empty result from
            // getMMdd5 also hides the view.
            val difHour = xFormatTimeUtil.getTimeDifferenceHour(beforeTime, msgTime)
            //大于15分钟则显示时间
            if (difHour > 0.25) xFormatTimeUtil.getMMdd5(msgTime) else ""
        }

        if (TextUtils.isEmpty(showTime)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = showTime

        }
    }

    fun longClickListener(view: TextView) {
        // The copied text is read from the view when pressed, not when bound. Returning true
        // consumes the press.
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                SystemServiceUtils.copyTextToClipBoard(
                    itemView.context,
                    view.text.toString()
                )
                listener?.vhToastInfo("已复制文本", 1)
                return true
            }
        })
    }

    /**
     * 设置发送状态
     */
    fun setPostStatus(
        progressbar: ProgressBar,
        iv_error: ImageView,
        bean: OfficialMsgStatusBean
    ) {
        // Both views are hidden first so a recycled holder loses its old state. Status 1 shows the
        // spinner, 2 shows the error icon, and 0 or any other value shows neither.
        progressbar.visibility = View.GONE
        iv_error.visibility = View.GONE

        when (bean.msgStatus) {
            0 -> {}
            1 -> progressbar.visibility = View.VISIBLE
            2 -> iv_error.visibility = View.VISIBLE
        }
        iv_error.setSingleClickListener(block = {
            //再次重试
            if (bean.msgStatus == 2) {
                listener?.vhPostAgin()
            }
        })
    }

    /**
     * 语音数据
     * tv           语音文本展示
     * tv_time      时长
     * ll           语音按钮
     * data         当前条数据
     * position     当前条位置
     */
    private var lastVoicePosition: Int = -1
    fun setVoiceData(
        tv: TextView,
        tv_time: TextView,
        ll: LinearLayout,
        data: OfficialMsgStatusBean,
        position: Int
    ) {
        var voice = ""
        // The spacer gets two spaces per full five seconds. For example, 12 seconds gives 12 / 5 =
        // 2 steps, which is four spaces. Anything under five seconds leaves it empty.
        for (i in 0 until data.msg.audioDuration / 5) {
            voice += "  "
        }
        tv.text = voice
        tv_time.text = data.msg.audioDuration.toString() + "秒"
        // lastVoicePosition is read when the tap happens, so it holds whatever position this
        // holder bound most recently.
        ll.setSingleClickListener(
            block = {
                //通知本条与前一条的位置
                listener?.vhVoiceClick(
                    data.msg,
                    position,
                    if (lastVoicePosition == -1) position else lastVoicePosition
                )
            }
        )
        lastVoicePosition = position
    }


    /**
     * 播放状态
     */
    fun setPlayStatus(gif: GifImageView, bean: OfficialMsgBean, isLeft: Boolean) {
        val gifPlay = GifDrawable(
            gif.resources, if (isLeft) {
                R.mipmap.gif_play_voice_right2
            } else {
                R.mipmap.gif_play_voice_left
            }
        )
        gif.setImageDrawable(gifPlay)

        if (bean.isSelected) {
            // A loopCount of 0 loops without end while the message is selected. Otherwise the gif
            // is parked on frame 20 and stopped, leaving a still icon. A new drawable is built on
            // every bind.
            gifPlay.loopCount = 0
            gifPlay.start()
        } else {
            gifPlay.seekToFrame(20)
            gifPlay.stop()
        }
    }

    /**
     * Empty by default; each holder overrides it to bind the item at position.
     */
    open fun setData(list: MutableList<OfficialMsgStatusBean>, position: Int) {

    }


}
