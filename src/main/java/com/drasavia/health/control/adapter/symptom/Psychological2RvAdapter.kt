/*
 * Declares only a bare row holder that wraps an item view; nothing is bound here.
 */
package com.drasavia.health.control.adapter.symptom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class Psychological2RvAdapter {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
