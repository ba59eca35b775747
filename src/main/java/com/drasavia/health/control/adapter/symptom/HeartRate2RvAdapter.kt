/*
 * Shows heart-rhythm records from mDataList after the base bind. The title is a fixed label unless
 * the record's heartRhythmParam carries a non-empty remark, which then replaces it. The time line
 * comes from dateTime through getMMdd5.
 */
package com.drasavia.health.control.adapter.symptom

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class HeartRate2RvAdapter : BaseRvAdapter<Record3>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_heartrate2, parent, false)
        )
    }
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vh = holder as MyViewHolder
        val record = mDataList[position]
        // The default title is set on every bind before the remark check, so a recycled row never
        // keeps another record's remark.
        vh.tv_title.text = "心律报告"
        val report = record.heartRhythmParam
        // A null heartRhythmParam, or a null or empty remark, leaves the default title in place.
        if (report!=null&&!TextUtils.isEmpty(report.remark)){
            vh.tv_title.text = report.remark
        }
        // One shared formatter handles every row's dateTime.
        vh.tv_time.text =  mXFormatTimeUtil.getMMdd5(record.dateTime)
    }
}
