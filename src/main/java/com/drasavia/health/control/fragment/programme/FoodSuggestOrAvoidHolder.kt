/*
 * Holds the one text view of an item_food_suggest_avoid row, looked up once per holder.
 */
package com.drasavia.health.control.fragment.programme

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

class FoodSuggestOrAvoidHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tv_content: TextView = itemView.findViewById(R.id.tv_content)


}
