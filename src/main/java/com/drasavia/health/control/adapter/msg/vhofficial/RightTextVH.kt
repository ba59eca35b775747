/*
 * Binds one text message on the right side: the timestamp label, the content, and a send state in
 * which a spinner shows while sending and an error icon offers a resend on tap. A long press
 * copies the content. No name or avatar is shown.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class RightTextVH(
    itemView: View,
    private val listener: OnOfficiaMsgListener,
    xFormatTimeUtil: XFormatTimeUtil
) : OfficialMsgHolder(itemView, listener, xFormatTimeUtil) {

    private val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

    private val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)

    private val pb_progress = itemView.findViewById<ProgressBar>(R.id.pb_progress)
    private val iv_error = itemView.findViewById<ImageView>(R.id.iv_error)
    override fun setData(list: MutableList<OfficialMsgStatusBean>, position: Int) {
        val bean = list[position]
        showTime(tv_time, list, position)
        tv_msg.text = bean.msg.content
        // This runs on every bind so a recycled holder drops the spinner or error icon left from
        // its previous message.
        setPostStatus(pb_progress, iv_error, bean)
        longClickListener(tv_msg)
    }
}
