/*
 * Shows a list of image references as thumbnails and opens an image viewer when one is tapped. Row
 * views come from onCreateViewHolder, and onBindViewHolder loads the entry at that position from
 * the inherited mDataList into the row's ImageView through Glide. The same default image is used
 * while loading and on failure. A tap passes the whole list and the tapped position to
 * ShowImgActivity.
 */
package com.drasavia.health.control.adapter.mydata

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

class MyReportDetailsRvAdapter(private val context: Context) :  BaseRvAdapter<String>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_report_details, null)
        return myVH(inflate)
    }

    /**
     * Caches the single image view once per inflated row, so binding only issues a load into it.
     */
    class myVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img : ImageView = itemView.findViewById(R.id.iv_img)


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myVH = holder as myVH
        // Recycled rows reuse the ImageView, so each bind starts a new load for the current
        // position's entry.
        GlideApp.with(context)
                .load(mDataList[position])
                .placeholder(R.mipmap.ic_defalut_1)
                .error(R.mipmap.ic_defalut_1)
                .into(myVH.iv_img)


        // The listener captures this bind's position and the full list, so the viewer gets both
        // the tapped index and every image.
        holder.itemView.setSingleClickListener{
            ShowImgActivity.goIntent(context,position,mDataList as ArrayList<String>)
        }



    }


}
