/*
 * Binds a received text message. A null sendContent hides the whole row. Otherwise the options
 * from selectQuestionOptions are shown and the title fills tv_msg. When colorTexts has entries,
 * each one is applied to the running title through TextColorUtil.changeRobotTextMsg in list order.
 * Newlines then become <br/> tags and the result is parsed as HTML.
 */
package com.drasavia.health.control.adapter.msg.vh

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.help.TextColorUtil

class TextMsgVH(itemView: View, listener: OnChoosedListener) : CommonRobotViewHolder(itemView, listener) {
   val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
   val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)
   val ll_options = itemView.findViewById<LinearLayout>(R.id.ll_options)
   val ll_userinfo = itemView.findViewById<LinearLayout>(R.id.ll_userinfo)

   fun setData(listBeans: List<RobotBean>, position: Int) {
      val bean = listBeans[position]
      showTime(tv_time, listBeans, position)
      showUserInfo(ll_userinfo, bean.robotSendUserInfo)
      longClickListener(tv_msg)
      if (bean.sendContent == null) {
         itemView.visibility = View.GONE
      } else {
         // The row is set back to VISIBLE because a holder hidden for one item may be reused for
         // another.
         itemView.visibility = View.VISIBLE
         showOptions(ll_options, bean, bean.sendContent.msgContent.textMsg.selectQuestionOptions)
         // An empty or null title hides tv_msg even when options are shown.
         if (TextUtils.isEmpty(bean.sendContent.msgContent.textMsg.title)) {
            tv_msg.visibility = View.GONE
         } else {
            tv_msg.visibility = View.VISIBLE
            // The plain path sets the title as is, so its line breaks show without conversion.
            if (bean.sendContent.msgContent.textMsg.colorTexts == null || bean.sendContent.msgContent.textMsg.colorTexts.isEmpty()) {
               //无色彩文本
               tv_msg.text = bean.sendContent.msgContent.textMsg.title
            } else {
               //有色彩文本
               var resultMsg = bean.sendContent.msgContent.textMsg.title
               // Each call gets the previous result. With two entries, the second call works on
               // text already changed by the first.
               bean.sendContent.msgContent.textMsg.colorTexts.forEach { colorTexts -> resultMsg = TextColorUtil.changeRobotTextMsg(resultMsg, colorTexts.text, colorTexts.color) }
               //换行处理
               resultMsg = resultMsg.replace("\n", "<br/>")
               //变色处理
               tv_msg.text = Html.fromHtml(resultMsg)
            }
         }
      }
   }

}
