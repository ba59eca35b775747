/*
 * Displays a strip of dates from BaseRvAdapter's mDataList, labels positions 0 to 6 with weekday
 * characters starting from Monday, and highlights the selected bean. Selection is held in each
 * HealthWayRvBean's isSelected flag. Tapping a date first notifies the optional
 * OnDateClickListener, then clears every flag, selects the tapped bean and rebinds all rows.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.HealthWayRvBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class HealthWayCalenderRvAdapter(private val mContext: Context) : BaseRvAdapter<HealthWayRvBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_health_way_calender, parent, false)
        return MyVH(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val healthWayRvBean = mDataList[position]
        val vh = holder as MyVH
        vh.tv_date.setBackgroundResource(if (healthWayRvBean.isSelected) R.drawable.c0_cir else R.drawable.c3_cir)
        // Both branches pass mContext, so only the colour varies: c2 when selected and c6
        // otherwise.
        vh.tv_date.setTextColor(ContextCompat.getColor(if (healthWayRvBean.isSelected) mContext else mContext, if (healthWayRvBean.isSelected) R.color.c2 else R.color.c6))
        // Positions past 6 get an empty label, so an eighth entry shows no weekday.
        vh.tv_week.text = when (position) {
            0 -> "一"
            1 -> "二"
            2 -> "三"
            3 -> "四"
            4 -> "五"
            5 -> "六"
            6 -> "日"
            else -> ""
        }
        vh.tv_date.text = healthWayRvBean.date

        vh.tv_date.setSingleClickListener {
            // The listener runs before the selection changes, so during dateClick the tapped bean
            // and the others still hold their old isSelected values.
            if (mOnDateClickListener != null) {
                mOnDateClickListener!!.dateClick(position, healthWayRvBean)
            }
            for (healthWayRvBean1 in mDataList) {
                healthWayRvBean1.isSelected = false
            }
            healthWayRvBean.isSelected = true
            // A full refresh is needed because the row that was selected before, which may be
            // anywhere in the strip, must also be redrawn.
            notifyDataSetChanged()
        }
    }

    private var mOnDateClickListener: OnDateClickListener? = null
    fun setOnDateClickListener(onDateClickListener: OnDateClickListener) {
        mOnDateClickListener = onDateClickListener
    }

    interface OnDateClickListener {
        fun dateClick(position: Int, healthWayRvBean: HealthWayRvBean)
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_week: TextView = itemView.findViewById(R.id.tv_week)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
    }
}
