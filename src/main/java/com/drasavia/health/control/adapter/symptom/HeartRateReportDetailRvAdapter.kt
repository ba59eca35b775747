/*
 * Shows a list of image addresses, one image per row, and opens ShowImgActivity when a row is
 * tapped, passing that row's position together with the whole list.
 */
package com.drasavia.health.control.adapter.symptom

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

/**
 * The context is used both by Glide, to load each row's image, and to start ShowImgActivity.
 */
class HeartRateReportDetailRvAdapter(private val context:Context) : BaseRvAdapter<String>() {

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_heartrate_report_detail, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val myHolder = holder as MyHolder

        // Each String in mDataList is the Glide load source; ic_defalut_1 is shown while loading
        // and when the load fails.
        GlideApp.with(context)
            .load(data)
            .placeholder(R.mipmap.ic_defalut_1)
            .error(R.mipmap.ic_defalut_1)
            .into(myHolder.iv_img)

        // position is captured when the row is bound and is passed as the tapped row's index.
        holder.itemView.setSingleClickListener {
            ShowImgActivity.goIntent(context,position, mDataList as ArrayList<String>)
        }
    }
}
