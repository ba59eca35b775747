/*
 * Shows a fixed list of health advice entries, each as its remark and its entryTime formatted by
 * XFormatTimeUtil.getMMdd5. The list is passed in at construction, and no method here replaces or
 * changes it, so new data needs a new adapter.
 */
package com.drasavia.health.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.DocHealthAdvice
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class DocAcviceRvAdapter(private val dataList: List<DocHealthAdvice>) : RecyclerView.Adapter<DocAcviceRvAdapter.VH>() {

    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Passing parent with false applies the item's layout parameters without attaching the
        // view. RecyclerView attaches it itself.
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_doc_advice, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val docHealthAdvice = dataList[position]
        holder.tv_title.text = docHealthAdvice.remark
        holder.tv_time.text = mXFormatTimeUtil.getMMdd5(docHealthAdvice.entryTime)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }
}
