/*
 * Binds one outgoing chat message from a list of RobotBean items to a row. It passes the list and
 * position to the inherited showTime and shows the sendMsg text. It then maps postStatus to the
 * progress bar and the error icon, and only the failed state makes the icon clickable for a
 * resend.
 */
package com.drasavia.health.control.adapter.msg.vh

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class MyselfMsgVH(itemView: View, listener: OnChoosedListener) : CommonRobotViewHolder(itemView, listener) {
   val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
   val tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)
   val pb_progress = itemView.findViewById<ProgressBar>(R.id.pb_progress)
   val iv_error = itemView.findViewById<ImageView>(R.id.iv_error)

   fun setData(listBeans: List<RobotBean>, position: Int) {
      val bean = listBeans[position]
      showTime(tv_time, listBeans, position)
      tv_msg.text = bean.sendMsg.text
      longClickListener(tv_msg)
      // postStatus 0 shows the spinner, 1 hides both views, and 2 shows the error icon. Any other
      // value leaves the views and the click handler as they were.
      when (bean.postStatus) {
         0 -> {
            pb_progress.visibility = View.VISIBLE
            iv_error.visibility = View.GONE
            iv_error.setSingleClickListener { }
         }
         1 -> {
            pb_progress.visibility = View.GONE
            iv_error.visibility = View.GONE
            iv_error.setSingleClickListener { }
         }
         2 -> {
            pb_progress.visibility = View.GONE
            iv_error.visibility = View.VISIBLE
            // The click passes nothing to the listener, so vhPostAgin must work out on its own
            // which message to resend.
            iv_error.setSingleClickListener { listener.vhPostAgin() }
         }
      }

   }

}
