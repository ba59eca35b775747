/*
 * Shows a list of named sort entries, and a long press on a row hands that row's holder to an
 * OnRvItemStartMoveListener. The listener is a lateinit field, so setRvItemStartMoveListener must
 * be called before any row is long-pressed. The item list mDataList comes from BaseRvAdapter.
 */
package com.drasavia.health.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.SortBean

class SortRvAdapter : BaseRvAdapter<SortBean>() {

    /**
     * Reading this before setRvItemStartMoveListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnRvItemStartMoveListener: OnRvItemStartMoveListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_sort, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyVh
        holder.apply {
            tv_name.text = mDataList[position].name
            // Returning true marks the long press as consumed, so no normal click fires after it.
            itemView.setOnLongClickListener {
                mOnRvItemStartMoveListener.move(holder)
                true
            }
        }
    }

    fun setRvItemStartMoveListener(listener: OnRvItemStartMoveListener) {
        mOnRvItemStartMoveListener = listener
    }

    /**
     * Receives the holder of the row that was long-pressed.
     */
    interface OnRvItemStartMoveListener {
        fun move(holder: RecyclerView.ViewHolder)
    }


    /**
     * Holds only the name view, looked up once per created row.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }


}
