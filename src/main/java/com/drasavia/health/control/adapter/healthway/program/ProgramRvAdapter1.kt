/*
 * Shows a list of plain strings, one per row, with each row inflated from
 * item_rv_healthway_program1 and holding a single text view.
 */
package com.drasavia.health.control.adapter.healthway.program

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter

class ProgramRvAdapter1 : BaseRvAdapter<String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_healthway_program1,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The string goes into tv_info unformatted; an element of another type makes this cast
        // throw.
        val item = mDataList[position] as String

        (holder as MyVh).apply {
            tv_info.text = item
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
    }

}
