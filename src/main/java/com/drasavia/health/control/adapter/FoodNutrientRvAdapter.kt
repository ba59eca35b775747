/*
 * Binds NutritionalComposition entries from BaseRvAdapter's mDataList into two-column rows, one
 * for the name and one for the value. The value column shows value and remark joined with no
 * separator.
 */
package com.drasavia.health.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.NutritionalComposition

class FoodNutrientRvAdapter : BaseRvAdapter<NutritionalComposition?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_food_nutrion, parent, false)
        return MyVH(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The element type allows null, but !! throws NullPointerException if a null entry reaches
        // this position.
        val nutritionalComposition = mDataList.get(position)!!
        val vh = holder as MyVH
        vh.tv_name.text = nutritionalComposition.name
        vh.tv_value.text = nutritionalComposition.value + nutritionalComposition.remark
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_value: TextView = itemView.findViewById(R.id.tv_value)
    }
}
