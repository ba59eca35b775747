/*
 * Lists SportRecord items in the food-management row layout. Each row loads the record's picture
 * with Glide and shows the sport name and an evaluation label. Long clicks are forwarded to the
 * base adapter's item long-click listener. Single clicks open the details screen for the record's
 * pid.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.sport.SportDetailsActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.SportRecord
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class SportListRvAdapter(private val context: Context) : BaseRvAdapter<SportRecord>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_food_management, parent, false
        )
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position] as SportRecord
        val vh = holder as MyVh
        // The corner radius is 10dp, converted to pixels for the device by PixelChange. The same
        // default image is shown while the picture loads and when loading fails.
        GlideApp.with(context)
                .load(bean.picture)
                .transform(
                        GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10F))
                )
                .placeholder(R.mipmap.ic_defalut_1)
                .error(R.mipmap.ic_defalut_1)
                .into(vh.iv_img)
        vh.tv_name.text = bean.sportName
        // A record with no evaluation shows an empty label. Otherwise foodEvaluate 0 and 1 each
        // set their own text and colour, and 2 clears the text.
        if (bean.foodSportEvaluate == null) {
            vh.tv_status.text = ""
        } else {
            when (bean.foodSportEvaluate?.foodEvaluate) {
                0 -> {
                    vh.tv_status.text = "不喜欢"
                    vh.tv_status.setTextColor(
                            ContextCompat.getColor(
                                    context, R.color.c_red3
                            )
                    )
                }
                1 -> {
                    vh.tv_status.text = "一般般"
                    vh.tv_status.setTextColor(
                            ContextCompat.getColor(
                                    context, R.color.c5
                            )
                    )
                }
                2 -> {
                    vh.tv_status.text = ""
                }
            }
        }
        // Returning true consumes the long click so that it does not also count as a click. The
        // position and bean passed on are the ones captured when this row was bound.
        vh.itemView.setOnLongClickListener {
            mOnItemLongClickListener?.baseRvItemLongClick(position, bean)
            true
        }
        // Passes the record's pid and the adapter's context to SportDetailsActivity.goIntent.
        vh.itemView.setSingleClickListener {
            SportDetailsActivity.goIntent(context, bean.pid)
        }
    }

    /**
     * Holds the image view and the two text views, found once per inflated row.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_status: TextView = itemView.findViewById(R.id.tv_status)
    }
}
