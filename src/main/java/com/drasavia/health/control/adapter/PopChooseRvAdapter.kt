/*
 * Shows popup choices as rows built in code rather than inflated from a layout, each a single
 * TextView whose text is the item's data field. The item list mDataList and any shared bind
 * behaviour come from BaseRvAdapter.
 */
package com.drasavia.health.control.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.PopChooseData

class PopChooseRvAdapter : BaseRvAdapter<PopChooseData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = TextView(parent.context).apply {
            // The row fills the width and wraps its text height. setPadding takes raw pixels, so
            // the 50 and 30 do not scale with screen density.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(ContextCompat.getColor(parent.context, R.color.c6))
            textSize = 18f
            setPadding(50, 30, 0, 30)
            setBackgroundResource(R.drawable.water_c2_r8)
        }
        return MyVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class bind runs before the text is set.
        super.onBindViewHolder(holder, position)
        // The cast holds because onCreateViewHolder only creates MyVH.
        holder as MyVH
        val item = holder.itemView as TextView
        item.text = mDataList[position].data
    }

    /**
     * Empty holder, since the row view itself is the TextView that gets bound.
     */
    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
