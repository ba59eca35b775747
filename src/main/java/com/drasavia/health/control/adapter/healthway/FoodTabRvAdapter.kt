/*
 * Renders food type names as pill-shaped tabs with single selection. The selected tab uses c2 text
 * on a c0_r200 background, and the others use c6 text on c32_r200. A tap moves the selection to
 * the tapped tab and then reports that item to the item-click listener.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.FoodTypeTow
import com.drasavia.health.control.utils.help.setSingleClickListener

class FoodTabRvAdapter(
    private val context: Context,
) : BaseRvAdapter<FoodTypeTow>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_food_tab,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class bind runs first, before this class sets the text and styling.
        super.onBindViewHolder(holder, position)

        val tow = mDataList[position]
        val vh = holder as MyVH
        vh.tv_name.text = tow.typeName
        if (tow.isSelected) {
            vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c2))
            vh.tv_name.setBackgroundResource(R.drawable.c0_r200)
        } else {
            vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c6))
            vh.tv_name.setBackgroundResource(R.drawable.c32_r200)
        }
        vh.itemView.setSingleClickListener {
            // Clearing every flag before setting the tapped one leaves exactly one selected item.
            // notifyDataSetChanged then redraws all rows, so the previously selected tab loses its
            // highlight. Inside the loop, tow is the loop variable; after the loop it is the bound
            // item again.
            for (tow in mDataList) {
                tow.isSelected = false
            }
            tow.isSelected = true
            mOnItemClickListener?.baseRvItemClick(position, mDataList[position])
            notifyDataSetChanged()
        }
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }
}
