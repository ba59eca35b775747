/*
 * Fills history rows for AfAiList items with a level icon, a risk percentage and the warning start
 * time. The icon comes from the item's level. The percentage is afRisk scaled by 100 and passed to
 * MathHelp.retainDecimals. The time is formatted by one shared XFormatTimeUtil.
 */
package com.drasavia.health.control.adapter.aiaf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AfAiList
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class AiafHistory2RvAdapter(private val context:Context): BaseRvAdapter<AfAiList>() {
    /**
     * This formatter is reused across all binds of this adapter.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_history2, parent, false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val myVh = holder as MyVh
        // Level 0 uses the same icon as level 1. Any value outside 0 to 3 sets no image.
        when(bean.level){
            1 -> {
                myVh.iv_img.setImageResource(R.mipmap.ic_aiaf_1)
            }
            2 -> {
                myVh.iv_img.setImageResource(R.mipmap.ic_aiaf_2)
            }
            3 -> {
                myVh.iv_img.setImageResource(R.mipmap.ic_aiaf_3)
            }
            0 -> {
                myVh.iv_img.setImageResource(R.mipmap.ic_aiaf_1)
            }
        }
        // afRisk is multiplied as a Double before formatting, so a risk of 0.5 reaches
        // retainDecimals as 50.0.
        myVh.tv_info.text="房颤发作概率${MathHelp.retainDecimals(bean.afRisk *100)}%"
        // Only the start time is shown, formatted by getMMdd5.
        myVh.tv_time.text= mXFormatTimeUtil.getMMdd5(bean.warningStartTime)
        myVh.itemView.setSingleClickListener {
        }
    }

    /**
     * The holder caches the image and two text views that onBindViewHolder writes to for each
     * position.
     */
    class MyVh(itemView:View):RecyclerView.ViewHolder(itemView){
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    }
}
