package com.drasavia.health.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

/**
 * Edits the caller's list in place, and getData returns that same list.
 */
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
        // The position is captured at bind time, so removals and inserts must rebind the following
        // rows to keep it current.
        holder.iv_remove.setOnClickListener {
            removeData(position)
        }
    }

    fun getData():List<String>{
        return dataList
    }

    fun addDataAll(data:List<String>){
        dataList.addAll(data)
        notifyItemRangeChanged(0,dataList.size)
    }

    fun addData(data:String){
        // New names go to the top; every row is rebound because each captured position shifts by
        // one.
        dataList.add(0,data)
        notifyItemInserted(0)
        notifyItemRangeChanged(0,dataList.size)
    }
    fun removeData(position:Int){
        dataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows after the removed one so their remove buttons capture their new
        // positions.
        notifyItemRangeChanged(position,dataList.size)
    }

    fun clearAll(){
        dataList.clear()
        notifyDataSetChanged()
    }

    class VH(itemView:View):RecyclerView.ViewHolder(itemView){
        val iv_remove=itemView.findViewById<ImageView>(R.id.iv_remove)
        val tv_name=itemView.findViewById<TextView>(R.id.tv_name)
    }
}
