/*
 * Shows PlanKey items as title and content rows. Each row is inflated from item_food_key and held
 * by a PlanKeyHolder, and the items are read from mDataList, which comes from BaseAdapter.
 */
package com.drasavia.health.control.fragment.programme

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.data.PlanKey

class PlanKeyAdapter(val context: Context) : BaseAdapter<PlanKey, PlanKeyHolder>() {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PlanKeyHolder {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while leaving the RecyclerView to attach it.
        var view = LayoutInflater.from(context).inflate(R.layout.item_food_key, parent, false)
        var mHolder = PlanKeyHolder(view)
        return mHolder
    }

    override fun onBindViewHolder(holder: PlanKeyHolder, position: Int) {

        // The position comes from RecyclerView and must be within mDataList's bounds.
        var mPlanKey = mDataList[position]
        holder.tv_title.text = mPlanKey.title
        holder.tv_content.text = mPlanKey.content
    }
}
