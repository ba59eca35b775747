/*
 * Renders each AIAFLastedInfoBean as one history row. Its level picks a title and a ring color,
 * and afRisk becomes a whole percent shown on a circular progress view and inside a sentence built
 * from the warning time window. An attack marker appears when afFlag is nonzero, and a medication
 * prompt group shows while writeFlag is 0. Answering the prompt opens the questionnaire and marks
 * the bean as answered. Tapping the row opens the details screen with this row's values.
 */
package com.drasavia.health.control.adapter.aiaf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.activity.aiaf.AiAFDetails3Activity
import com.drasavia.health.control.activity.aiaf.AiAFQuestionnaireActivity
import com.drasavia.health.control.data.AIAFLastedInfoBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.xjw.CirProgressSolidColorView

/**
 * The context is kept for launching activities from click listeners; inflation uses the parent's
 * context instead.
 */
class AiafHistory3RvAdapter(
     val context: Context
) : BaseRvAdapter<AIAFLastedInfoBean>() {
    /**
     * Caches each row's view lookups once per inflated layout, so rebinding a recycled row does
     * not search the view tree again.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cprov: CirProgressSolidColorView = itemView.findViewById(R.id.cprov)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val tv_attack: TextView = itemView.findViewById(R.id.tv_attack)
        val tv_not_eat: TextView = itemView.findViewById(R.id.tv_not_eat)
        val tv_eat: TextView = itemView.findViewById(R.id.tv_eat)
        val group: Group = itemView.findViewById(R.id.group)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyVh(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_history3, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh

        // Rows are recycled, so both branches set visibility explicitly; writeFlag 0 means the
        // prompt group still needs an answer.
        if (bean.writeFlag == 0) vh.group.visibility = View.VISIBLE
        else vh.group.visibility = View.GONE

        // The level picks both the title and the ring color. Levels 0 and 1 share a color, so only
        // the title tells them apart.
        var color = ""
        when (bean.level) {
            1 -> {
                vh.tv_title.text = "房颤发作低风险"
                color = "#F7B500"
            }

            2 -> {
                vh.tv_title.text = "房颤发作中风险"
                color = "#FA6400"
            }

            3 -> {
                vh.tv_title.text = "房颤发作高风险"
                color = "#E02020"
            }

            0 -> {
                vh.tv_title.text = "无预警"
                color = "#F7B500"
            }
        }

        // afRisk is a fraction rounded to a whole percent: 0.567 becomes 57, shown as "57%" on the
        // ring and in the info text.
        val afRiskInt = Math.round(bean.afRisk * 100).toInt()
        // The same whole percent is both the ring's progress value and its label.
        vh.cprov.setData(afRiskInt, "$afRiskInt%", color)
        vh.tv_info.text =
            "${bean.warningStartTime}~${bean.warningEndTime}有$afRiskInt%房颤发生概率"
        if (bean.afFlag == 0) vh.tv_attack.visibility = View.GONE
        else vh.tv_attack.visibility = View.VISIBLE

        // Hiding the group and setting writeFlag to 1 on the bean keeps the prompt hidden when
        // this row is bound again, because binding reads the flag.
        vh.tv_eat.setSingleClickListener {
            //有吃药
            AiAFQuestionnaireActivity.goIntent(context, bean.pid, true)
            vh.group.visibility = View.GONE
            bean.writeFlag = 1
        }
        vh.tv_not_eat.setSingleClickListener {
            //没吃药
            AiAFQuestionnaireActivity.goIntent(context, bean.pid, false)
            vh.group.visibility = View.GONE
            bean.writeFlag = 1
        }

        // A row tap hides the group only on this view and leaves writeFlag unchanged. The details
        // screen receives the info sentence exactly as displayed, plus the current writeFlag.
        vh.itemView.setSingleClickListener {
            vh.group.visibility = View.GONE
            AiAFDetails3Activity.goIntent(
                context,
                bean.measureTime,
                vh.tv_info.text.toString(),
                bean.pid,
                bean.warningStartTime,
                bean.warningEndTime,
                bean.writeFlag
            )
        }
    }
}
