/*
 * Shows each HomeFunBigBean as a card with a rounded Glide image and a coloured title, followed by
 * one extra trailing cell. getItemCount adds one to the data size, and getItemViewType marks that
 * last position as type 1, which gets its own layout and holder. Tapping that cell opens
 * SortActivity with every bean's title2 and gradeOrder.pid.
 */
package com.drasavia.health.control.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.utils.SortActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.HomeFunBigBean
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class HomeFunBigRvAdapter(
    val context: Context
) : BaseRvAdapter<HomeFunBigBean>() {

    /**
     * These values come from PixelChange.dp2px and are computed once. sp20 and sp5 are the left
     * margins for the first card and the other cards. sp15 is the Float corner radius for
     * GlideRoundTransformCenterCrop.
     */
    val sp20 = PixelChange.dp2px(context,20f)
    val sp15 = PixelChange.dp2px(context,15f).toFloat()
    val sp5 = PixelChange.dp2px(context,5f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val itemView = inflater.inflate(R.layout.item_rv_home_fun_big, parent, false)
            MyHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.item_rv_home_fun_big2, parent, false)
            MyHolder2(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 1) {
            // The SortBean list is built inside the click, so it reflects mDataList at tap time,
            // in card order.
            holder.itemView.setSingleClickListener {
                val list = ArrayList<SortBean>()
                for (bean in mDataList) {
                    list.add(SortBean(bean.title2, bean.gradeOrder.pid))
                }
                SortActivity.goIntent(context, 0, list)
            }
        } else {
            super.onBindViewHolder(holder, position)
            // Only type 0 positions reach this branch, so position is below mDataList.size and
            // both the cast and the index hold.
            val mHolder = holder as MyHolder
            val bean = mDataList[position]
            // The cast requires a GridLayoutManager. The margin is assigned on every bind because
            // holders are recycled: a holder moving from position 0 to position 2 drops from sp20
            // to sp5.
            val lp = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
            lp.leftMargin = if (position == 0) sp20 else sp5
            holder.itemView.layoutParams = lp
            GlideApp.with(context).load(bean.img)
                .transform(GlideRoundTransformCenterCrop(sp15))
                .into(mHolder.iv_bg)
            mHolder.tv_name.text = bean.title
            // A color value above 0 selects c_red3; 0 or a negative value selects c6.
            mHolder.tv_name.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (bean.color > 0) R.color.c_red3 else R.color.c6
                )
            )
        }
    }

    override fun getItemCount(): Int {
        // With three beans the count is 4: positions 0 to 2 are cards and position 3 is the type 1
        // cell. The extra cell is present even when the list is empty.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == mDataList.size) 1 else 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    class MyHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
