/*
 * Creates rows from the item_rv_af_record layout for a list of strings, each with a title and an
 * info text view. This class overrides only holder creation, so it sets no text itself.
 */
package com.drasavia.health.control.adapter.aiaf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter

class AFRecordRvAdapter: BaseRvAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, which expects
        // to do that itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_af_record, parent,false)
        return MyVh(inflate)
    }

    /**
     * The two text views are looked up once here, so binds on a reused row need no further
     * findViewById calls.
     */
    class MyVh(itemView:View):RecyclerView.ViewHolder(itemView){
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    }
}
