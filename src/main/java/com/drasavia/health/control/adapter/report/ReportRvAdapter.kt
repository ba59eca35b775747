/*
 * Lists the MonthReportBean entries passed in at construction, holding that list by reference, so
 * changes appear only after the adapter is notified. Each row shows a fixed title, a start-to-end
 * date range formatted by XFormatTimeUtil, and an interpreted marker shown only when
 * reportInterpretationId is positive. Tapping a row opens ShowH5Activity on a link built from a
 * base page, chosen by debug mode, plus the bean's userPid and pid.
 */
package com.drasavia.health.control.adapter.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.data.MonthReportBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import unnamed.SpUtil

class ReportRvAdapter(private val context: Context, private val dataList: MutableList<MonthReportBean>) :
    RecyclerView.Adapter<ReportRvAdapter.vh>() {
    private val mUserInfo = SpUtil.getUserInfo(context)
    /**
     * The base page is chosen once, when the adapter is built: debug mode uses the beta host and
     * other builds use the release host.
     */
    private val linkBase = if (BaseApplication.INSTANCE.isInDebugMode()){
        "http://beta.health-reports.example/h5/reports/index.html"
    }else{
        "https://www.health-reports.example/h5/reports/index.html"
    }

    class vh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title:TextView = itemView.findViewById(R.id.tv_title)
        val tv_time:TextView = itemView.findViewById(R.id.tv_time)
        val tv_interpreted:TextView = itemView.findViewById(R.id.tv_interpreted)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): vh {
        return vh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_three_month_report, parent, false))
    }

    /**
     * One formatter instance is shared by every bind.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun getItemCount(): Int {
        return dataList.size
    }
    override fun onBindViewHolder(holder: vh, position: Int) {
        val bean = dataList[position]
        holder.tv_title.text = "健康报告"
        // Both ends of the range go through getMMdd3 with the same flag, so the two dates always
        // use the same format.
        holder.tv_time.text = "${mXFormatTimeUtil.getMMdd3(bean.startTime,true)} ~ ${mXFormatTimeUtil.getMMdd3(bean.endTime,true)}"

        // 已解读
        if (bean.reportInterpretationId>0) {
            holder.tv_interpreted.visibility = View.VISIBLE
        } else {
            // An id of zero or below counts as not interpreted.
            holder.tv_interpreted.visibility = View.GONE
        }

        // The link is built when the row is tapped, from the bean captured in this bind. For
        // example, userPid 7 and pid 42 give the base page followed by "?type=1&userPid=7&pid=42".
        holder.itemView.setSingleClickListener {
            // 跳转h5
            val link = "$linkBase?type=1&userPid=${bean.userPid}&pid=${bean.pid}"
            // The same link is passed in both URL positions.
            ShowH5Activity.goIntent(context,"",link,link,"",true);
        }
    }
}
