/*
 * Shows a user's foods as a list, each item with a rounded picture, the food name and an
 * evaluation label. Tapping an item opens FoodDetailsActivity for its pid. A long press is passed
 * to the adapter's long-click listener together with the position and the bean. Data comes from
 * mDataList in BaseRvAdapter. Every bind reads the bean at the given position and sets both
 * listeners again, so the listeners refer to the item currently bound to that view.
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
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.FoodUserByUserBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class FoodListRvAdapter(
    private val context: Context,
) : BaseRvAdapter<FoodUserByUserBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_food_management, parent, false)
        )
    }

    /**
     * The cast to MyVh holds because onCreateViewHolder only creates MyVh instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh

        GlideApp.with(context)
            .load(bean.picture)
            .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10F)))

            .placeholder(R.mipmap.ic_defalut_1)
            .error(R.mipmap.ic_defalut_1)
            .into(vh.iv_img)
        vh.tv_name.text = bean.foodName

        // A null evaluation clears the label. Otherwise foodEvaluate picks it: 0 shows 不喜欢 in
        // c_red3, 1 shows 一般般 in c5, and 2 clears the text. Any other value leaves the text and
        // color from the view's previous bind.
        if (bean.foodSportEvaluate == null) {
            vh.tv_status.text = ""
        } else {
            when (bean.foodSportEvaluate?.foodEvaluate) {
                0 -> {
                    vh.tv_status.text = "不喜欢"
                    vh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c_red3))
                }
                1 -> {
                    vh.tv_status.text = "一般般"
                    vh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c5))
                }
                2 -> {
                    vh.tv_status.text = ""
                }
            }
        }


        // Returning true consumes the long press, so it is not also delivered as an ordinary
        // click.
        vh.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                mOnItemLongClickListener?.baseRvItemLongClick(position, bean)
                return true
            }
        })
        vh.itemView.setSingleClickListener {

            FoodDetailsActivity.goIntent(context, bean.pid)
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_status: TextView = itemView.findViewById(R.id.tv_status)
    }
}
