/*
 * Shows a list of image URL strings as rounded thumbnails in the item_rv_heartrate_report_detail
 * layout. When canClick is true, a tap opens ShowImgActivity with the tapped position and the
 * whole list. When canClick is false, this adapter sets no click listener.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.utils.ShowImgActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class FootRvAdapter(
    private val context: Context,
    private val canClick: Boolean = true,
) : BaseRvAdapter<String>() {
    private val sp10 = PixelChange.dp2px(context, 10F)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_heartrate_report_detail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MyHolder

        GlideApp.with(context)
            .load(mDataList[position])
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
        if (canClick) {
            holder.itemView.setSingleClickListener {
                // The cast requires mDataList to be an ArrayList when the tap happens; otherwise
                // it throws a ClassCastException. The position passed is the one captured when the
                // row was bound.
                ShowImgActivity.goIntent(context, position, mDataList as ArrayList<String>)
            }
        }

    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    }
}
