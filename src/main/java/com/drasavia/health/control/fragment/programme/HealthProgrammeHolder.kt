/*
 * Keeps the image view and the title and status text views of one health programme row. They are
 * looked up once, when the row view is created, so that binding can reuse them.
 */
package com.drasavia.health.control.fragment.programme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

class HealthProgrammeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val iv_image : ImageView = itemView.findViewById(R.id.iv_image)

    val tv_title : TextView = itemView.findViewById(R.id.tv_title)

    val tv_status : TextView = itemView.findViewById(R.id.tv_status)
}
