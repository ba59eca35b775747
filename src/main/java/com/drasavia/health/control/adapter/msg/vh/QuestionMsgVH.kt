/*
 * Binds a question message. Time, sender info and the long-click on tv_msg are set through
 * inherited helpers. The shown text is questionContent, taken from sendContent when it is present.
 */
package com.drasavia.health.control.adapter.msg.vh

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.RobotBean

class QuestionMsgVH(itemView: View, listener: OnChoosedListener) : CommonRobotViewHolder(itemView, listener) {
    val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)
    val ll_userinfo = itemView.findViewById<LinearLayout>(R.id.ll_userinfo)

    fun setData(listBeans: List<RobotBean>, position: Int) {
        val bean = listBeans[position]
        showTime(tv_time, listBeans, position)
        showUserInfo(ll_userinfo, bean.robotSendUserInfo)
        // The long-click is attached before the null check, so it is set even when no question
        // text is bound.
        longClickListener(tv_msg)
        if (bean.sendContent != null) {
            tv_msg.text = bean.sendContent.msgContent.questionMsg.questionContent
        }
    }

}
