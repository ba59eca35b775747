/*
 * Lists Record3 entries in item_rv_sleep2 rows, writing each record's dateTime, formatted by
 * XFormatTimeUtil.getMMdd5, into the time field.
 */
package com.drasavia.health.control.adapter.symptom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class Sleep2RvAdapter : BaseRvAdapter<Record3>() {
    /**
     * One formatter is created per adapter and reused for every bind, not built again for each
     * row.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_sleep2, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // onCreateViewHolder only ever returns MyViewHolder, so this cast holds for every row.
        holder as MyViewHolder
        val data = mDataList[position]
        holder.tv_time.text = mXFormatTimeUtil.getMMdd5(data.dateTime)
    }
}
