/*
 * Shows SortBean names in item_sort_bean rows, and the constructor flag selected fixes for every
 * row which icon the left button shows and whether the move handle appears. Each row reports two
 * events through listeners registered with the two setters: a long press on the handle passes the
 * holder to the move listener, and a tap on the left button passes the view and row position to
 * the click listener. Listeners are read when an event fires, so they can be set before or after
 * rows are created.
 */
package com.drasavia.health.control.fragment.sort

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.base.BaseViewHolder
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.utils.help.OnSingleClickListener

/**
 * 类说明：页面排序适配器
 *
 */
class SortBeanAdapter(val context: Context, val selected: Boolean) : BaseAdapter<SortBean, SortBeanAdapter.SortBeanHolder>() {
    private var onItemStartMoveListener: ((holder: RecyclerView.ViewHolder?) -> Unit)? = null
    private var onChildViewClickListener: ((View, Int) -> Unit)? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): SortBeanHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sort_bean, parent, false)
        val holder = SortBeanHolder(view).apply {
            iv_move.setOnLongClickListener {
                // Passing the holder lets the receiver tell which row is being moved, and
                // returning true marks the long press as consumed.
                onItemStartMoveListener?.invoke(this)
                true
            }

            iv_left.setOnClickListener(object : OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // layoutPosition is read at tap time rather than when the holder is made,
                    // because holders are reused for different rows.
                    onChildViewClickListener?.invoke(v, layoutPosition)
                }

            })
        }
        return holder
    }

    override fun onBindViewHolder(holder: SortBeanHolder, position: Int) {
        holder.onBindData(position)
    }

    inner class SortBeanHolder(itemView: View) : BaseViewHolder(itemView) {
        val iv_left = itemView.findViewById<ImageView>(R.id.iv_left)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val iv_move = itemView.findViewById<ImageView>(R.id.iv_move)

        override fun onBindData(position: Int) {
            iv_left.setImageResource(
                if (selected) {
                    R.mipmap.ic_sort_forbidden
                } else {
                    R.mipmap.ic_sort_enable
                }
            )
            // With selected false the handle is GONE, so its long-press listener cannot fire.
            iv_move.visibility = if (selected) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val sortBean = mDataList[position]
            tv_name.text = sortBean.name
        }
    }

    fun setOnItemStartMoveListener(listener: (holder: RecyclerView.ViewHolder?) -> Unit) {
        this.onItemStartMoveListener = listener
    }

    fun setOnChildViewClickListener(listener: (View, Int) -> Unit) {
        this.onChildViewClickListener = listener
    }
}
