/*
 * ViewHolder base whose subclasses bind their own data from the adapter position alone.
 */
package com.drasavia.health.control.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindData(position: Int)
}
