/*
 * Binds an incoming text message row: time header, message text, sender name and avatar, plus copy
 * on long press of the message text.
 */
package com.drasavia.health.control.adapter.msg.vhchat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.data.MsgBean
import com.drasavia.health.control.utils.others.glide.GlideApp

class LeftTextVH(itemView: View, listener: OnMsgListener) :
    CommonMsgHolder(itemView, listener) {

    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_msg: TextView = itemView.findViewById(R.id.tv_msg)
    private val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    private val iv_user_icon: ImageView = itemView.findViewById(R.id.iv_user_icon)

    override fun setData(list: List<MsgBean>, position: Int) {
        val msg = list[position].msg
        showTime(tv_time, list, position)
        tv_msg.text = msg.content
        tv_name.text = msg.userName
        // The avatar is loaded circle-cropped, with the same local image shown while loading and
        // when the load fails.
        GlideApp.with(itemView)
            .load(msg.photoUrl)
            .transform(CircleCrop())
            .placeholder(R.mipmap.ic_doctor_man)
            .error(R.mipmap.ic_doctor_man)
            .into(iv_user_icon)
        // The long-press listener is set again on every bind, replacing the previous one.
        longClickListener(tv_msg)
    }
}
