/*
 * Keeps the title and content text views of one PlanKey row, found once in the row view, for
 * PlanKeyAdapter to fill.
 */
package com.drasavia.health.control.fragment.programme

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

class PlanKeyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tv_title : TextView = itemView.findViewById(R.id.tv_title)
    val tv_content : TextView = itemView.findViewById(R.id.tv_content)

}
