/*
 * Binds an outgoing text message row: time header, message text, send status indicator with resend
 * on the error icon, and copy on long press. No name or avatar is shown on this side.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.MsgBean

class RightTextVH(itemView: View, private val listener: OnMsgListener) :
    CommonMsgHolder(itemView, listener) {

    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_msg: TextView = itemView.findViewById(R.id.tv_msg)
    private val pb_progress: ProgressBar = itemView.findViewById(R.id.pb_progress)
    private val iv_error: ImageView = itemView.findViewById(R.id.iv_error)

    override fun setData(list: List<MsgBean>, position: Int) {
        val bean = list[position]

        showTime(tv_time, list, position)
        tv_msg.text = bean.msg.content
        // Status is read from the MsgBean wrapper, not from its inner msg.
        setPostStatus(pb_progress, iv_error, bean)
        longClickListener(tv_msg)
    }
}
