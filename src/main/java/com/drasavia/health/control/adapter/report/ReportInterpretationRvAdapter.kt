/*
 * Fills rows of an OcrAuditList list kept as mDataList by BaseRvAdapter, and each bind calls the
 * base onBindViewHolder first. Each row shows the sub-type tip as its title, the raw createTime
 * after a fixed label, and an interpreted marker that appears only when auditTime is non-empty.
 * Tapping a row opens ReportDetailsActivity for that entry's type, subType and eventPid.
 */
package com.drasavia.health.control.adapter.report

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.report.ReportDetailsActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.OcrAuditList
import com.drasavia.health.control.utils.help.setSingleClickListener

class ReportInterpretationRvAdapter(private val context: Context) :
    BaseRvAdapter<OcrAuditList>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_report_interpretation, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val list = mDataList[position]
        // The cast holds because onCreateViewHolder only ever creates MyVh.
        val vh = holder as MyVh
        vh.tv_title.text = list.subTypeTip
        // createTime is appended exactly as stored, with no date formatting.
        vh.tv_time.text = "报告时间：" + list.createTime

        //已解读
        if (TextUtils.isEmpty(list.auditTime)){
            // Both branches set visibility, so a recycled row never keeps the previous entry's
            // marker.
            vh.tv_interpreted.visibility = View.GONE
        }else{
            vh.tv_interpreted.visibility = View.VISIBLE
        }
        // The listener captures the entry bound here, so a recycled row always opens the entry it
        // was last bound to.
        vh.itemView.setSingleClickListener {
            ReportDetailsActivity.goIntent(context,list.type,list.subType,list.eventPid)
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        val tv_interpreted = itemView.findViewById<TextView>(R.id.tv_interpreted)
    }
}
