/*
 * Shows BMI history entries from the base adapter's mDataList, running the base bind first. Each
 * row shows the weight taken from question2 between a label and "kg", the entry date formatted by
 * getyyyyMMdd, and a text grade chosen from gradeBmi.
 */
package com.drasavia.health.control.adapter.symptom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.BMI
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class BMIHistoryRvAdapter : BaseRvAdapter<BMI>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_weight: TextView = itemView.findViewById(R.id.tv_weight)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_grade: TextView = itemView.findViewById(R.id.tv_grade)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_bmi_grade_history, parent, false)
        )
    }

    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bmi = mDataList[position]
        // The cast holds because onCreateViewHolder only creates MyVh.
        val vh = holder as MyVh
        // question2 is inserted as is, with no rounding or unit conversion.
        vh.tv_weight.text = "体重" + bmi.question2 + "kg"
        vh.tv_time.text = mXFormatTimeUtil.getyyyyMMdd(bmi.entryTime)

        // Grades 0 through 5 map to six labels, from underweight up to extremely obese. Any other
        // value, such as -1 or 6, gives an empty string, which also clears a recycled row's old
        // grade.
        val grade = when (bmi.gradeBmi) {
            0 -> "偏瘦"
            1 -> "体重正常"
            2 -> "超重"
            3 -> "肥胖"
            4 -> "重度肥胖"
            5 -> "极度肥胖"
            else -> ""
        }
        vh.tv_grade.text = grade
    }
}
