/*
 * Binds each AIAF warning record to a row with a level icon, a title and an info line. The title
 * is the start date followed by a risk label. The info line is the start and end times plus the
 * risk as a percentage. One formatter instance serves every bind.
 */
package com.drasavia.health.control.adapter.aiaf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AIAF
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

/**
 * 智能预测房颤记录
 */
class AiAFHistoryRvAdapter: BaseRvAdapter<AIAF>() {
    /**
     * A single formatter is created with the adapter and reused for all rows rather than built per
     * bind.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_aiaf_history, parent,false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val myVh = holder as MyVh
        // Level values other than 1, 2 or 3 leave this label empty and set no icon, so the title
        // is just the date.
        var level =""
        // Levels 1, 2 and 3 map to low, medium and high atrial fibrillation risk warnings, each
        // with its own icon resource.
        when(bean.level){
            1 -> {
                level="房颤低风险预警"
                myVh.iv_level.setImageResource(R.mipmap.ic_aiaf_1)
            }
            2 -> {
                level="房颤中风险预警"
                myVh.iv_level.setImageResource(R.mipmap.ic_aiaf_2)
            }
            3 -> {
                level="房颤高风险预警"
                myVh.iv_level.setImageResource(R.mipmap.ic_aiaf_3)
            }
            else ->{}
        }
        // The date and the label are joined with no separator between them.
        myVh.tv_title.text="${mXFormatTimeUtil.getMMdd6(bean.warningStarttime)}$level"
        // afRisk is moved two decimal places in decimal form, so 0.5 shows as 50.0%. The start and end
        // times are both shown as hours and minutes.
        myVh.tv_info.text="${mXFormatTimeUtil.getHHmm(bean.warningStarttime)}~${mXFormatTimeUtil.getHHmm(bean.warningEndtime)}房颤发作概率${bean.afRisk.toString().toBigDecimal().movePointRight(2).toDouble()}%"
    }

    /**
     * Views are found once per holder, and the three IDs must exist in item_rv_aiaf_history.
     */
    class MyVh(itemView: View):RecyclerView.ViewHolder(itemView){
        val iv_level: ImageView = itemView.findViewById(R.id.iv_level)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    }
}
