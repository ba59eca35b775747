/*
 * Base RecyclerView adapter that owns a mutable item list and pairs each list edit with the
 * matching notify call, so callers should change data only through these methods. Binding attaches
 * a debounced click that reports the position and item to the click listener; subclasses create
 * and bind their own view holders.
 */
package com.drasavia.health.control.base

import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.utils.help.setSingleClickListener

abstract class BaseRvAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 子类获取数据源
    var mDataList: MutableList<T> = mutableListOf()

    // 点击事件
    var mOnItemClickListener: OnItemClickListener<T>? = null

    // 长按事件
    var mOnItemLongClickListener: OnItemLongClickListener<T>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Subclasses overriding onBindViewHolder must call super to keep item clicks working.
        holder.itemView.setSingleClickListener {
            mOnItemClickListener?.baseRvItemClick(position, mDataList[position])
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }


    /**
     * 从头部添加更多数据,并刷新
     */
    fun addHeadData(newList: List<T>) {
        // Inserting at 0 shifts every existing index, so the whole list is refreshed instead of a
        // range.
        mDataList.addAll(0, newList)
        notifyDataSetChanged()
    }

    /**
     * 从尾部添加更多数据,并刷新
     */
    open fun addData(newList: List<T>?) {
        if (newList == null || newList.isEmpty()) {
            return
        }
        // start is the old size: 5 items plus 3 new notifies positions 5 to 7.
        val start = mDataList.size
        mDataList.addAll(newList)
        notifyItemRangeInserted(start, newList.size)
    }


    /**
     * 清除所有数据
     */
    fun clearAll() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * 替换某条数据
     */
    open fun changeOneData(position: Int, bean: T) {
        mDataList[position] = bean
        notifyItemChanged(position)
    }

    /**
     * 清除某条数据
     */
    fun clearOneData(position: Int = mDataList.size - 1) {
        // With the default argument on an empty list, position is -1 and removeAt throws.
        mDataList.removeAt(position)
        notifyItemRemoved(position)
        // Items after the removed one are rebound so their captured positions match the shorter
        // list: removing index 2 of 6 refreshes indexes 2 to 4.
        notifyItemRangeChanged(position, mDataList.size - position)
    }

    /**
     * 条目点击
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener<T> {
        fun baseRvItemClick(position: Int, data: T)
    }

    /**
     * 条目长按点击
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        mOnItemLongClickListener = listener
    }

    interface OnItemLongClickListener<T> {
        fun baseRvItemLongClick(position: Int, data: T)
    }
}
