/*
 * Shows chosen medicine names as rows, each with a remove icon that deletes its own row. The
 * MutableList passed to the constructor is edited in place, so the caller and getData see the same
 * contents. Names can be appended in bulk, inserted singly at the top, removed by position or
 * cleared.
 */
package com.drasavia.health.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

class MedicineChoosedRvAdapter(private val dataList:MutableList<String>):RecyclerView.Adapter<MedicineChoosedRvAdapter.VH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_rv_medicine_choosed,parent,false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val text=dataList[position]
        holder.tv_name.text=text
        // The position is read at tap time, so a removal not yet laid out is already counted.
        holder.iv_remove.setOnClickListener {
            // The NO_POSITION check ignores taps on a row that has already been removed but is
            // still on screen.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) removeData(holder.adapterPosition)
        }
    }

    /**
     * Returns the live backing list, not a copy, so later edits show through it.
     */
    fun getData():List<String>{
        return dataList
    }

    fun addDataAll(data:List<String>){
        val start=dataList.size
        dataList.addAll(data)
        // With 3 names present and 2 added, positions 3 and 4 are reported as inserted.
        notifyItemRangeInserted(start,data.size)
    }

    fun addData(data:String){
        // New names go to the top; every row is rebound.
        dataList.add(0,data)
        notifyItemInserted(0)
        notifyItemRangeChanged(0,dataList.size)
    }
    fun removeData(position:Int){
        // position must be within the list, otherwise removeAt throws.
        dataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows after the removed one.
        notifyItemRangeChanged(position,dataList.size)
    }

    fun clearAll(){
        dataList.clear()
        // Clearing reports a full data change, so every row is dropped at once.
        notifyDataSetChanged()
    }

    class VH(itemView:View):RecyclerView.ViewHolder(itemView){
        val iv_remove=itemView.findViewById<ImageView>(R.id.iv_remove)
        val tv_name=itemView.findViewById<TextView>(R.id.tv_name)
    }
}
