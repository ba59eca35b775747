/*
 * Binds one text message item in a chat list: its timestamp label, message content, sender name
 * and a circle-cropped avatar. It then makes the text copyable with a long press. The timestamp,
 * copy and toast logic live in the shared base holder, so this class only maps the item's fields
 * onto its views.
 */
package com.drasavia.health.control.adapter.msg.vhofficial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class LeftTextVH(
    itemView: View,
    listener: OnOfficiaMsgListener,
    xFormatTimeUtil: XFormatTimeUtil
) : OfficialMsgHolder(itemView, listener, xFormatTimeUtil) {

    private val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

    /**
     * 消息类
     */
    private val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)
    private val tv_name = itemView.findViewById<TextView>(R.id.tv_name)

    //头像
    private val iv_user_icon = itemView.findViewById<ImageView>(R.id.iv_user_icon)

    override fun setData(list: MutableList<OfficialMsgStatusBean>, position: Int) {
        val msg = list[position].msg
        //对方消息 时间显示逻辑
        showTime(tv_time, list, position)
        tv_msg.text = msg.content
        tv_name.text = msg.name
        // The same image is used as the placeholder while loading and as the fallback when
        // photoUrl fails to load, so the avatar slot never stays blank.
        GlideApp.with(itemView).load(msg.photoUrl)
            .transform(CircleCrop())
            .placeholder(R.mipmap.ic_doctor_man)
            .error(R.mipmap.ic_doctor_man)
            .into(iv_user_icon)
        longClickListener(tv_msg)
    }
}
