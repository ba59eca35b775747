/*
 * Binds the rows of the mine-page function list: each row shows a MineFunBean's title, its icon
 * from the drawable resource id picId, and a red dot when the bean has a message.
 */
package com.drasavia.health.control.adapter.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.MineFunBean
import kotlinx.android.synthetic.main.item_rv_mine_fun.view.*

class MineFunRvAdapter : BaseRvAdapter<MineFunBean>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_fun_icon: ImageView = itemView.iv_fun_icon
        val tv_title: TextView = itemView.tv_title
        val view_red_dot: View = itemView.view_red_dot
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_mine_fun, parent, false)
        return MineFunRvAdapter.MyViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Calls the base bind first, then overwrites the row's views.
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        holder as MineFunRvAdapter.MyViewHolder
        // Both branches set visibility because a recycled holder keeps the dot state of its
        // previous bean. When hasMsg is false, GONE hides the dot without leaving its space.
        if (bean.hasMsg) {
            holder.view_red_dot.visibility = View.VISIBLE
        } else {
            holder.view_red_dot.visibility = View.GONE
        }
        holder.tv_title.text = bean.title
        holder.iv_fun_icon.setImageResource(bean.picId)


    }
}
