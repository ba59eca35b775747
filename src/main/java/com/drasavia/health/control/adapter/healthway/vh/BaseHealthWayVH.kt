/*
 * Shared base for health-way list view holders. It keeps the Context and listener that subclasses
 * pass in, and it offers two helpers that fill views from a list of Food. addFoodName rebuilds a
 * flexbox with one label per food. setFoodInfoData shows the efficacy text of one randomly picked
 * food. Both wire clicks to open the details screen by the food's pid.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity
import com.drasavia.health.control.data.Food
import com.drasavia.health.control.utils.help.setSingleClickListener

abstract class BaseHealthWayVH(itemView: View, val context: Context, private val mListenrt: OnRvListener?) : RecyclerView.ViewHolder(
    itemView
) {

    /**
     * 添加食物名称
     */
    fun addFoodName(dataList: List<Food>, vg: FlexboxLayout) {
        // Clearing first lets a recycled holder rebind without stacking labels left over from the
        // previous item.
        vg.removeAllViews()
        // One builder is reused for every food, so it is cleared at the start of each pass.
        val res = StringBuilder()
        dataList.forEachIndexed { i, item ->
            val view = TextView(itemView.context)
            res.clear()
            // Weight takes priority over count: for foodName rice with weight 100g the label is
            // rice(100g); with only count 2 it is 2rice.
            if (!TextUtils.isEmpty(item.weight)) {
                res.append(item.foodName + "(" + item.weight + ")")
            } else if (!TextUtils.isEmpty(item.count)) {
                res.append(item.count + item.foodName)
            } else {
                res.append(item.foodName)
            }
            // Every label except the last gets a trailing comma, so three foods read a, b, c.
            if (i != dataList.size - 1) {
                res.append(",")
            }
            view.text = res.toString()
            view.textSize = 17f
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.c6))
            view.isSingleLine = true
            view.setSingleClickListener {
                FoodDetailsActivity.goIntent(context, item.pid)
            }
            vg.addView(view)
        }
    }

    /**
     * 食物信息数据
     * */
    fun setFoodInfoData(tv: TextView, dataList: List<Food>) {
        if (dataList.isEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            // random() means a rebind may show a different food's efficacy; the list is non-empty
            // in this branch.
            val item = dataList.random()
            tv.text = item.efficacy
            tv.setSingleClickListener {
                FoodDetailsActivity.goIntent(context, item.pid)
            }
        }
    }
}
