/*
 * Keeps its own list of HistoryRecordBean rows, which addData appends to and clearAll empties.
 * Each row shows the title and unit on one line and the time on another.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.HistoryRecordBean

class HistoryRecordRvAdapter(private val context: Context) :
    RecyclerView.Adapter<HistoryRecordRvAdapter.ViewHodler?>() {
    private var datas: MutableList<HistoryRecordBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryRecordRvAdapter.ViewHodler {
        // With a null parent, the item root's layout_ attributes are not applied as RecyclerView
        // layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_history_record, null)
        return ViewHodler(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        val bean = datas[position]
        // Title and unit are joined with one space.
        holder.tv_title.text = bean.title + " " + bean.unit
        holder.tv_time.text = bean.time
    }

    fun addData(listBeans: List<HistoryRecordBean>) {
        // The old size is read before addAll so that the insert notice begins at the first new
        // row: with 10 rows plus 5 new ones, rows 10 to 14 are announced. An empty list produces
        // an insert of zero items.
        val size = datas.size
        datas.addAll(listBeans)
        notifyItemRangeInserted(size, listBeans.size)
    }

    fun clearAll() {
        datas.clear()
        notifyDataSetChanged()
    }

    class ViewHodler(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }
}
