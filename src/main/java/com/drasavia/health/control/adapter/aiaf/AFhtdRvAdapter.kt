/*
 * Shows question-and-answer rows, each with a like icon and a thumbs-up count. Every bind sets the
 * icon from the item's isSelected flag and fills the texts. It then installs a tap handler that
 * likes an unliked item once. The handler shows the count plus one, marks the item selected and
 * reports the position and item to the shared click listener. The item object in mDataList is the
 * state shared between bind and handler.
 */
package com.drasavia.health.control.adapter.aiaf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.AiAfQA
import com.drasavia.health.control.utils.help.setSingleClickListener

class AFhtdRvAdapter : BaseRvAdapter<AiAfQA>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_af_htd, parent,false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val myVh = holder as MyVh
        // The icon is set on both branches because holders are reused and would otherwise keep the
        // previous row's image.
        if (bean.isSelected){
            myVh.iv_like.setImageResource(R.mipmap.ic_like)
        }else{
            myVh.iv_like.setImageResource(R.mipmap.ic_unlike)
        }
        myVh.tv_title.text = bean.question
        myVh.tv_info.text = bean.answer
        myVh.tv_like_number.text = bean.thumbsUpNum.toString()
        // A new handler replaces the old one on each bind, capturing this row's bean and position.
        myVh.iv_like.setSingleClickListener {
            // A tap on an item already liked does nothing, so the listener hears about each item
            // at most once.
            if (!bean.isSelected){
                myVh.iv_like.setImageResource(R.mipmap.ic_like)
                // Only the text changes: a stored count of 7 shows 8, while thumbsUpNum stays 7.
                myVh.tv_like_number.text="${bean.thumbsUpNum + 1}"
                bean.isSelected = true
                mOnItemClickListener?.baseRvItemClick(position,bean)
            }
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val iv_like : ImageView = itemView.findViewById(R.id.iv_like)
        val tv_like_number: TextView = itemView.findViewById(R.id.tv_like_number)
    }
}
