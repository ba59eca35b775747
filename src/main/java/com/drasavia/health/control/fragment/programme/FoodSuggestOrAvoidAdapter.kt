/*
 * Shows strings as coloured chips, one row per entry in mDataList. The type given at construction
 * picks the colours: 0 gives c015E39 text on c0_r2_a10, and any other value gives grade_very text
 * on ce02020_r2_a10.
 */
package com.drasavia.health.control.fragment.programme

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter

class FoodSuggestOrAvoidAdapter(val context: Context, val type: Int) :
    BaseAdapter<String, FoodSuggestOrAvoidHolder>() {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): FoodSuggestOrAvoidHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_food_suggest_avoid, parent, false)
        val holder = FoodSuggestOrAvoidHolder(view)
        // The colours are set once per holder, because type never changes for an adapter; binding
        // then only swaps the text.
        if (type == 0) {
            holder.tv_content.setTextColor(context.resources.getColor(R.color.c015E39))
            holder.tv_content.setBackgroundResource(R.drawable.c0_r2_a10)
        } else {
            holder.tv_content.setTextColor(context.resources.getColor(R.color.grade_very))
            holder.tv_content.setBackgroundResource(R.drawable.ce02020_r2_a10)
        }
        return holder
    }

    override fun onBindViewHolder(holder: FoodSuggestOrAvoidHolder, position: Int) {
        holder.tv_content.text = mDataList[position]

    }
}
