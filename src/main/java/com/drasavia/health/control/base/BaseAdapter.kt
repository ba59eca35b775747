/*
 * Generic RecyclerView adapter that keeps its items in mDataList and has subclasses create holders
 * through onCreateHolder. Click and long-click listeners are attached once per holder and report
 * the holder's current layoutPosition. The list helpers change mDataList and then send the
 * matching notify call.
 */
package com.drasavia.health.control.base

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.utils.help.setSingleClickListener

abstract class BaseAdapter<T, K : RecyclerView.ViewHolder> : RecyclerView.Adapter<K>() {
    var mDataList = mutableListOf<T>()
    var mOnItemClickListener: OnItemClickListener? = null
    var mOnItemLongClickListener: OnItemLongClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): K

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // Listeners are set at creation, not at bind time, so the position is read when the click
        // happens and stays correct after items move.
        val holder = onCreateHolder(parent,viewType)
        holder.apply {
            itemView.setSingleClickListener {
                mOnItemClickListener?.onItemClick(it, layoutPosition)
            }
            itemView.setOnLongClickListener(object:View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    mOnItemLongClickListener?.onItemLongClick(v!!, layoutPosition)
                    // The long click is consumed even when no listener is set.
                    return true
                }
            })
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun addHeadData(newList: List<T>) {
        mDataList.addAll(0, newList)
        notifyDataSetChanged()
    }

    open fun addData(newList: List<T>) {
        val startCount = mDataList.size
        mDataList.addAll(newList)
        // For example, with 10 items plus 5 new ones, positions 10 to 14 are inserted.
        notifyItemRangeInserted(startCount, newList.size)
    }

    fun setData(newList: List<T>) {
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /** 最好不用 */
    fun clearAll() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    open fun changeOneData(position: Int, bean: T) {
        mDataList[position] = bean
        notifyItemChanged(position)
    }

    /**
     * By default removes the last item; on an empty list the default index is -1 and removeAt
     * throws.
     */
    fun clearOneData(position: Int = mDataList.size - 1) {
        mDataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the items that shifted up: removing position 3 from 10 items leaves 9, so
        // positions 3 to 8 (6 items) are refreshed.
        notifyItemRangeChanged(position, mDataList.size-position)
    }

    fun addOneData(t: T) {
        mDataList.add(t)
        notifyItemInserted(mDataList.size - 1)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        mOnItemLongClickListener = listener
    }
}
