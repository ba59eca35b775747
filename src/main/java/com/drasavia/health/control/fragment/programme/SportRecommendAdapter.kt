/*
 * Binds SportRecommend items to item_sport_recommend rows, showing each sport's name and loading
 * its picture with Glide. The rows come from BaseAdapter's mDataList.
 */
package com.drasavia.health.control.fragment.programme

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.data.SportRecommend
import com.drasavia.health.control.utils.others.glide.GlideApp

class SportRecommendAdapter(val context: Context) : BaseAdapter<SportRecommend, SportRecommendHolder>() {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): SportRecommendHolder {
        return SportRecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_sport_recommend, parent, false))
    }

    override fun onBindViewHolder(holder: SportRecommendHolder, position: Int) {
        val recommend = mDataList[position]
        holder.tv_desc.text = recommend.sportName
        // Loading into the same ImageView replaces any earlier Glide request made for a recycled
        // row.
        GlideApp.with(holder.iv_image).load(recommend.picture).into(holder.iv_image)
    }
}
