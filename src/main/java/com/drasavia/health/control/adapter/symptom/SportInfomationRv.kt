/*
 * Shows Information items as cards with a cover image, a title and a summary, and opens
 * InfomationH5AndVideoActivity with true and the item's pid when a card is tapped. The corner
 * radius is worked out once when the adapter is built and reused by every image load.
 */
package com.drasavia.health.control.adapter.symptom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.PixelChange

class SportInfomationRv(private val context: Context) : BaseRvAdapter<Information>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
    }

    /**
     * Computed once from 10 dp through PixelChange.dp2px and shared by all rows, so no conversion
     * happens per bind.
     */
    private val dpRadius = PixelChange.dp2px(context, 10f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_sport_infomation, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        holder as MyVh

        // ic_defalut_1 is shown while the cover loads and when it fails.
        Glide.with(context)
            .load(data.cover)
            .placeholder(R.mipmap.ic_defalut_1)
            .error(R.mipmap.ic_defalut_1)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(dpRadius)))
            .into(holder.iv_img)

        holder.tv_title.text = data.title
        holder.tv_info.text = data.summary

        // data is captured at bind time, so each card opens its own pid even after rows are
        // recycled.
        holder.itemView.setSingleClickListener {
            InfomationH5AndVideoActivity.goIntent(context,true, data.pid)
        }
    }
}
