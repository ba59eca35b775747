/*
 * Shows each HomeFunSmallBean as a grid cell with a drawable icon, a title and a red dot that
 * appears when hasMsg is true; the first cell gets a wider left margin.
 */
package com.drasavia.health.control.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.HomeFunSmallBean
import com.drasavia.health.control.utils.view.PixelChange

class HomeFunSmallRvAdapter(
    val context: Context
) : BaseRvAdapter<HomeFunSmallBean>() {

    /**
     * These are the pixel left margins for the first cell (sp20) and for the others (sp5),
     * computed once via PixelChange.dp2px.
     */
    val sp20 = PixelChange.dp2px(context,20f)
    val sp5 = PixelChange.dp2px(context,5f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_home_fun_samll,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val mHolder = holder as MyHolder
        val bean = mDataList[position]
        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // previous bean's dot.
        if (bean.hasMsg) {
            mHolder.view_red_dot.visibility = View.VISIBLE
        } else {
            mHolder.view_red_dot.visibility = View.GONE
        }
        // This cast requires a GridLayoutManager. Position 0 gets sp20 and every later position,
        // for example 1, gets sp5.
        val lp = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
        lp.leftMargin = if (position == 0) sp20 else sp5
        holder.itemView.layoutParams = lp
        // bean.img is used as a drawable resource id, set directly rather than loaded through
        // Glide.
        mHolder.iv_bg.setImageResource(bean.img)
        mHolder.tv_name.text = bean.title
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val view_red_dot: View = itemView.findViewById(R.id.view_red_dot)
    }
}
