/*
 * Holds the name text view and the image view of one sport row, looked up once when the holder is
 * created.
 */
package com.drasavia.health.control.fragment.programme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R

class SportRecommendHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
    val iv_image = view.findViewById<ImageView>(R.id.iv_image)
}
