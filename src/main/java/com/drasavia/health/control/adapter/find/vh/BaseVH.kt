/*
 * Binds the text row that every information list item shares, and sets where a tap on the item
 * goes. Each subclass finds its own views and loads any cover images. It then passes its text
 * views and the bean to setTextData. The holder keeps discolorString and xFormatTimeUtil for every
 * bind, and uses the context to open the target screens.
 */
package com.drasavia.health.control.adapter.find.vh

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.TextColorUtil
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

abstract class BaseVH(
    private val context: Context,
    private val discolorString: String,
    private val xFormatTimeUtil: XFormatTimeUtil,
    itemView: View
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Called for each bind with the adapter position and the item. Each implementation shown here
     * ends by calling setTextData.
     */
    abstract fun setData(position: Int, bean: Information)

    fun setTextData(
        position: Int,
        tv_title: TextView,
        tv_author: TextView,
        tv_comment: TextView,
        tv_reading: TextView,
        tv_time: TextView,
        tv_top: TextView,
        bean: Information
    ) {
        //标题
        if (TextUtils.isEmpty(discolorString)) {
            // An empty discolorString leaves the title as plain text.
            tv_title.setText(bean.title)
        } else {
            // Otherwise the title goes through TextColorUtil together with discolorString, and the
            // result is parsed as HTML, so its markup is rendered rather than shown as characters.
            tv_title.setText(
                Html.fromHtml(
                    TextColorUtil.changeRobotTextMsg(
                        bean.title,
                        discolorString,
                        5
                    )
                )
            )
        }
        //作者昵称
        tv_author.setText(bean.source)
        //评论量
        if (bean.commentCount < 1) {
            // Each label sets its visibility in both branches because a recycled holder still
            // shows the previous item's state. A comment count of 0 hides the label, while 3 shows
            // "3评".
            tv_comment.setVisibility(View.GONE)
        } else {
            tv_comment.setVisibility(View.VISIBLE)
            tv_comment.setText("${bean.commentCount}评")
        }
        //浏览量
        if (bean.count < 200) {
            tv_reading.setVisibility(View.GONE)
        } else {
            // The read count is shown only from 200 up: 199 hides the label, and 200 shows "200阅".
            tv_reading.setVisibility(View.VISIBLE)
            tv_reading.setText("${bean.count}阅")
        }
        //创建时间
        var time = xFormatTimeUtil.getMMdd4(bean.createTime)
        // An empty formatted time hides the time label.
        if (TextUtils.isEmpty(time)) {
            tv_time.setVisibility(View.GONE)
        } else {
            tv_time.setVisibility(View.VISIBLE)
            tv_time.setText(time)
        }
        //是否置顶
        tv_top.visibility = if (bean.top == 1) View.VISIBLE else View.GONE

        // The listener is set again on every bind and uses this bind's bean. Types 0 through 5
        // open the information screen with the pid. Any other type opens the web page screen with
        // the title, the link (passed twice) and the summary.
        itemView.setSingleClickListener {
            when (bean.informationType) {
                0, 1, 2, 3, 4 -> InfomationH5AndVideoActivity.goIntent(
                    context,
                    true,
                    bean.pid
                )
                5 -> InfomationH5AndVideoActivity.goIntent(
                    context,
                    true, bean.pid
                )

                else -> ShowH5Activity.goIntent(
                    context,
                    bean.title,
                    bean.link, bean.link, bean.summary, true
                )
            }
        }
    }

}
