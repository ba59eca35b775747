/*
 * Base holder with shared helpers for robot chat rows: copy on long press, a time header, the
 * sender's avatar and name, and option buttons. Subclasses call these helpers while binding, and
 * every user action leaves through the OnChoosedListener given to the constructor. One
 * layout-params object is shared by all option views this holder creates. The time header compares
 * the current message with the one before it, so it needs the whole list and the position, not
 * just one bean.
 */
package com.drasavia.health.control.adapter.msg.vh

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.OptionX
import com.drasavia.health.control.data.QuestionAnswerRobot2
import com.drasavia.health.control.data.RobotAnswerBean
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.data.SendUserInfo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.SystemServiceUtils

abstract class CommonRobotViewHolder(
    itemView: View,
    internal val listener: OnChoosedListener,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * One formatter per holder, used for both the time text and the gap check.
     */
    val xFormatTimeUtil = XFormatTimeUtil()
    /**
     * A single instance is set on every option TextView of this holder, and its margins are reset
     * to zero before each use.
     */
    private val marginParams = ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)

    /**
     * 长按复制文本
     */
    fun longClickListener(view:TextView){
        // Returning true consumes the long press, so no click fires after the copy.
        view.setOnLongClickListener {
            SystemServiceUtils.copyTextToClipBoard(itemView.context, view.text.toString())
            listener.vhToastInfo("已复制文本", 1)
            true
        }
    }

    /**
     * 时间显示
     */
    fun showTime(tv: TextView, listBeans: List<RobotBean>, position: Int) {
        val currentTime = listBeans[position].sendTime
        // Row 0 has no previous message, so it gets an empty previous time and always shows its
        // time.
        val preTime: String = if (position > 0) {
            listBeans[position - 1].sendTime
        } else {
            ""
        }
        //显示时间
        val timeText: String
        // The time shows when there is no previous time or the gap is over 0.15 hours (9 minutes).
        // With the previous message at 10:00, a message at 10:05 hides it and one at 10:10 shows
        // it.
        timeText = if (TextUtils.isEmpty(preTime)) {
            xFormatTimeUtil.getMMdd5(currentTime)
        } else {
            //两个消息相差0.15hour 则显示 否则隐藏
            if (xFormatTimeUtil.getTimeDifferenceHour(preTime, currentTime) > 0.15) {
                //大于检查间隔，则显示时间
                xFormatTimeUtil.getMMdd5(currentTime)
            } else {
                //隐藏时间
                ""
            }
        }

        // GONE rather than INVISIBLE, so a hidden header takes no space.
        if (TextUtils.isEmpty(timeText)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = timeText
        }
    }

    /**
     * 显示用户信息
     */
    fun showUserInfo(ll_userinfo: LinearLayout, sendUserInfo: SendUserInfo?) {
        val imageView = ll_userinfo.findViewById<ImageView>(R.id.iv)
        val tvName = ll_userinfo.findViewById<TextView>(R.id.tv_user_name)

        // With no sender info, the default avatar and a fixed default name are shown.
        if (sendUserInfo == null) {
            imageView.setImageResource(R.mipmap.ic_honeybee_default)
            tvName.text = "小康"
        } else {
            itemView.context.let {
                // Glide shows the default image while loading and if the icon fails to load.
                GlideApp.with(it)
                    .load(sendUserInfo.icon)
                    .placeholder(R.mipmap.ic_honeybee_default)
                    .error(R.mipmap.ic_honeybee_default)
                    .into(imageView)
            }
            tvName.text = sendUserInfo.nickName
        }


    }

    /**
     * 显示按钮/问题选题
     */
    fun showOptions(ll_options: LinearLayout, data: RobotBean, optionList: List<OptionX>?) {
        // Holders are recycled, so old option views are removed first; otherwise options from an
        // earlier bind would pile up.
        ll_options.removeAllViews()
        if (optionList == null || optionList.isEmpty()) {
            ll_options.visibility = View.GONE
        } else {
            marginParams.setMargins(0, 0, 0, 0)
            ll_options.visibility = View.VISIBLE
            optionList.forEach { x ->
                val tv = TextView(itemView.context)
                tv.layoutParams = marginParams
                // setPadding takes pixels, so this spacing changes with screen density.
                tv.setPadding(0, 15, 0, 15)
                tv.text = x.title
                tv.textSize = 16F
                tv.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.c1))
                tv.maxLines = 3
                tv.ellipsize = TextUtils.TruncateAt.END
                tv.elevation = 1F
                tv.setSingleClickListener {

                    // sendContent is read at click time, and a click is ignored when it is
                    // missing.
                    val sendContent = data.sendContent ?: return@setSingleClickListener
                    // For msgType 1 or 2 the message pid comes from textMsg; for any other type it
                    // is -1.
                    val pid: Long = when (sendContent.msgContent.msgType) {
                        1 -> {
                            sendContent.msgContent.textMsg.pid
                        }
                        2 -> {
                            sendContent.msgContent.textMsg.pid
                        }
                        else -> {
                            -1
                        }
                    }
                    // target type: 0 opens a link, 1 opens a page, 2 posts the answer
                    when (x.targetType) {
                        0 -> {
                            listener.vhClickLink(x.link)
                        }

                        1 -> {
                            listener.vhClickPage(x.jumpPageId)
                        }

                        2 -> {
                            // The posted answer carries the message type, the option's title,
                            // parameterValue and pid, and the message pid found above. Any
                            // targetType other than 0, 1 or 2 does nothing.
                            listener.vhAnswerPost(
                                RobotAnswerBean(
                                    (sendContent.msgContent.msgType),
                                    -1,
                                    listOf(QuestionAnswerRobot2(listOf(x.title),
                                        listOf(x.parameterValue),
                                        x.pid,
                                        pid)),
                                    -1))
                        }
                    }
                }
                ll_options.addView(tv)
            }
        }
    }
}
