/*
 * Binds a received picture message. Time and sender info go through inherited helpers. When
 * sendContent exists, the options and the image path are read from its pictureMsg.
 */
package com.drasavia.health.control.adapter.msg.vh

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.others.glide.GlideApp

class PictureMsgVH(itemView: View, listener: OnChoosedListener) : CommonRobotViewHolder(itemView, listener) {
   val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
   val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
   val ll_options = itemView.findViewById<LinearLayout>(R.id.ll_options)
   val ll_userinfo = itemView.findViewById<LinearLayout>(R.id.ll_userinfo)

   fun setData(listBeans: List<RobotBean>, position: Int) {
      val bean = listBeans[position]
      showTime(tv_time, listBeans, position)
      showUserInfo(ll_userinfo, bean.robotSendUserInfo)
      // Without sendContent, only the time and the user info are bound.
      if (bean.sendContent != null) {
         showOptions(ll_options, bean, bean.sendContent.msgContent.pictureMsg.optionList)
         // Glide loads imgPath asynchronously into iv_img. It shows ic_frade_default both while
         // loading and when the load fails.
         GlideApp.with(itemView.context).load(bean.sendContent.msgContent.pictureMsg.imgPath).placeholder(R.mipmap.ic_frade_default).error(R.mipmap.ic_frade_default).into(iv_img)
      }
   }

}
