/*
 * Shows foods as rounded images only, using the first picture of each food, and opens
 * FoodDetailsActivity with the food's pid on tap. It reuses the item_rv_heartrate_report_detail
 * layout, from which only iv_img is read. The 10dp corner radius is converted to pixels once per
 * adapter and shared by every row.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.food.FoodDetailsActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Food
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class FootRv2Adapter(
    private val context: Context,
) : BaseRvAdapter<Food>() {
    private val sp10 = PixelChange.dp2px(context, 10F)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_heartrate_report_detail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyHolder
        // An empty or null picture skips the split and loads an empty string. Otherwise only the
        // part before the first "|" is used: "x.png|y.png" loads x.png, and a value with no "|" is
        // loaded whole.
        var url: String = if (TextUtils.isEmpty(bean.picture)) "" else bean.picture.split("|")[0]
        GlideApp.with(context)
            .load(url)
            .transform(
                GlideRoundTransformCenterCrop(sp10)
            )
            .placeholder(
                R.mipmap.ic_defalut_1
            )
            .error(
                R.mipmap.ic_defalut_1
            )
            .into(
                vh.iv_img
            )
        holder.itemView.setSingleClickListener {
            FoodDetailsActivity.goIntent(context, bean.pid)
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    }
}
