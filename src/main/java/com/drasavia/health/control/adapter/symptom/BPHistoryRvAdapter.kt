/*
 * Shows blood-pressure grade history from mDataList, running the base bind first. Each row shows
 * the entry date formatted by getyyyyMMdd and a label chosen from gradeBloodPressure.
 */
package com.drasavia.health.control.adapter.symptom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.BPGRrade
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class BPHistoryRvAdapter : BaseRvAdapter<BPGRrade>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_grade: TextView = itemView.findViewById(R.id.tv_grade)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_bp_grade_history, parent, false)
        )
    }

    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bpg = mDataList[position]
        val vh = holder as MyVh
        // The formatter instance is shared across binds and only reads entryTime.
        vh.tv_time.text = mXFormatTimeUtil.getyyyyMMdd(bpg.entryTime)

        // Grades 0 to 4 run from normal, through high-normal, to hypertension grades 1, 2 and 3.
        // Any other value yields an empty label, so a recycled row shows no stale grade.
        val grade = when (bpg.gradeBloodPressure) {
            0 -> "血压正常"
            1 -> "血压正常高值"
            2 -> "高血压1级"
            3 -> "高血压2级"
            4 -> "高血压3级"
            else -> ""
        }
        vh.tv_grade.text = grade
    }
}
