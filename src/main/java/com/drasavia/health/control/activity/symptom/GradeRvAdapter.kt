/*
 * Binds RiskHistory records from the inherited mDataList into item_rv_slepp_grade rows, one record
 * per row. Each row shows the grade text, a label chosen from the record's source code, and its
 * createTime formatted by getMMdd2. The grade text is coloured by the record's color flag.
 */
package com.drasavia.health.control.activity.symptom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.RiskHistory
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class GradeRvAdapter(private val context: Context) : BaseRvAdapter<RiskHistory>() {
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_slepp_grade, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binding runs first, before this row's own fields are set.
        super.onBindViewHolder(holder, position)
        val data = mDataList[position]
        holder as MyVh
        holder.tv_title.text = data.diseaseGrade

        // Source codes 0 to 3 each map to a fixed label. Any other code shows an empty label
        // instead of keeping a recycled row's old text.
        holder.tv_type.text = when (data.source) {
            0 -> "系统分级"
            1 -> "华为数据分级"
            2 -> "报告分级"
            3 -> "官方修改"
            else -> ""
        }

        holder.tv_time.text = mXFormatTimeUtil.getMMdd2(data.createTime)

        // Only color 0 gives the normal c6 colour, and every other value turns the grade red. Both
        // branches set a colour, so a recycled row never keeps its previous one.
        if (data.color == 0) {
            holder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.c6))
        } else {
            holder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.c_red))
        }
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_type: TextView = itemView.findViewById<TextView>(R.id.tv_type)
        val tv_title: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById<TextView>(R.id.tv_time)
    }
}
