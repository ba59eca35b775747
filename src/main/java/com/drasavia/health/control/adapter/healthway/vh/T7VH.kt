/*
 * Shows a single tip line whose text is the bean's data turned into a string, and forwards taps on
 * it to the listener's tomorrowDoWhat.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class T7VH(itemView: View, context: Context, private val listener: OnRvListener?) : BaseHealthWayVH(itemView, context,listener){

    private var tv_tips : TextView? = null

    private fun userInit(itemView: View?) {
        tv_tips = itemView!!.findViewById(R.id.tv_tips)
    }

    init {
        userInit(itemView)
    }

    @SuppressLint("SetTextI18n")
    fun setData(position: Int, bean: HealthWayListBean) {
        tv_tips!!.text = bean.data.toString()


        // No position or bean is passed along, and with a null listener the tap does nothing.
        tv_tips!!.setSingleClickListener(block = {
            listener?.tomorrowDoWhat()
        })
    }
}
