/*
 * Shows PreambleContentVo entries as cards with a rounded image, a title chosen from planType, an
 * in-progress label and one line of detail text. Each bind reads its item from mDataList, and
 * tapping a card that has detail entries opens HealthWayIntroduceActivity with all of that card's
 * entries.
 */
package com.drasavia.health.control.adapter.healthway.program

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.HealthWayIntroduceActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.PreambleContentDetailVo
import com.drasavia.health.control.data.PreambleContentVo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

import kotlin.random.Random

class ProgramRvAdapter2(val context: Context) : BaseRvAdapter<PreambleContentVo>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_healthway_program2, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mDataList[position] as PreambleContentVo

        (holder as MyVh).apply {
            // Placeholder and error use the same drawable, so a missing or failed picture still
            // shows the default image.
            GlideApp.with(context)
                .load(item.picture)
                .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10F)))
                .placeholder(R.mipmap.ic_defalut_1)
                .error(R.mipmap.ic_defalut_1)
                .into(iv_img)
            // Only executeFlag equal to 1 shows the label; both branches set visibility, so a
            // reused holder never keeps the previous row's state.
            tv_processing.visibility = if (item.executeFlag == 1) View.VISIBLE else View.GONE
            // Values 0 through 6 each get their own fixed title; any other value falls back to the
            // title used for 0.
            when (item.planType) {
                0 -> tv_title.text = "预防心血管疾病方案"
                1 -> tv_title.text = "降脂方案"
                2 -> tv_title.text = "降糖方案"
                3 -> tv_title.text = "降压方案"
                4 -> tv_title.text = "体重控制方案"
                5 -> tv_title.text = "心脏疾病方案"
                6 -> tv_title.text = "睡眠呼吸暂停疾病方案"
                else -> tv_title.text = "预防心血管疾病方案"
            }
            val voList = item.preambleContentDetailVoList
            // A null or empty list gets a fixed prompt and an empty click action. Otherwise
            // nextInt's exclusive upper bound gives index 0 for a one-entry list and 0 or 1 for
            // longer ones, drawn again on every bind.
            if (voList == null || voList.isEmpty()) {
                tv_info.text = "点击查看详情"
                itemView.setSingleClickListener{}
            } else {
                // Show one of the first two entries at random
                tv_info.text = voList[Random.nextInt(0, minOf(2, voList.size))].planContent
                itemView.setSingleClickListener {
                    // The whole detail list is passed as an array, not just the entry shown in
                    // tv_info.
                    HealthWayIntroduceActivity.goIntent(context, false, voList.toTypedArray())
                }
            }

        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_processing = itemView.findViewById<TextView>(R.id.tv_processing)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
    }
}
