/*
 * Binds a summary row. It loads summaryPicture with 10dp rounded corners and a default image for
 * placeholder and error, and it shows summaryContent. The click behaviour comes from summaryType.
 * Types 4 and 5 always open the questionnaire progress screen. Type 6 opens it only when parameter
 * is set. Every other type disables the row and hides iv2.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.LowRiskResultActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.data.HealthSummaryVo
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class ImgTextVH(itemView: View, context: Context, private val listener: OnRvListener?) : BaseHealthWayVH(
    itemView, context, listener
) {


    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    private val iv2: ImageView = itemView.findViewById(R.id.iv2)
    private val tv_info: TextView = itemView.findViewById(R.id.tv_info)

    fun setData(position: Int, bean: HealthWayListBean) {
        // bean.data must be a HealthSummaryVo for this row type, or the cast throws.
        val data = bean.data as HealthSummaryVo

        GlideApp.with(context).load(data.summaryPicture)
            .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10f)))
            .placeholder(R.mipmap.ic_defalut_1)
            .error(R.mipmap.ic_defalut_1)
            .into(iv_img)

        tv_info.text = data.summaryContent
        when (data.summaryType) {
            4 -> {
                iv2.visibility = View.VISIBLE
                // Every branch sets isEnabled and iv2 visibility, so a recycled holder never keeps
                // the state of an earlier row.
                itemView.isEnabled = true
                itemView.setSingleClickListener {
                    QuestionListProgressActivity.goIntent(context, 18L)
                }
            }

            5 -> {
                iv2.visibility = View.VISIBLE
                itemView.isEnabled = true
                itemView.setSingleClickListener {
                    // Opens the same screen as type 4, but with id 19 and LowRiskResultActivity's
                    // class name as an extra argument.
                    QuestionListProgressActivity.goIntent(context, 19L, LowRiskResultActivity::class.java.name)
                }
            }

            6 -> {
                // Because parameter goes through toLong() on click, an empty value is filtered
                // here; a non-numeric value would still throw when tapped.
                if (TextUtils.isEmpty(data.parameter)) {
                    itemView.isEnabled = false
                    iv2.visibility = View.GONE
                } else {
                    iv2.visibility = View.VISIBLE
                    itemView.isEnabled = true
                    itemView.setSingleClickListener {
                        QuestionListProgressActivity.goIntent(context, 26L, "",0,data.parameter.toLong(),false)
                    }

                }
            }
            else -> {
                itemView.isEnabled = false
                iv2.visibility = View.GONE
            }
        }

    }
}
