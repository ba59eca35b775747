/*
 * Binds Information items to the pages of a ViewPager2 banner, each page showing a cover image, a
 * title and a summary. Items come from the inherited mDataList of BaseRvAdapter. The base
 * onBindViewHolder runs before this adapter sets its own fields.
 */
package com.drasavia.health.control.adapter.vp2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop

class CommonSymptomBannerVp2Adapter(private val context: Context) :
    BaseRvAdapter<Information>() {
    /**
     * Every page uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vp2_grade_small, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        holder as MyViewHolder
        val healthEvaluateData = mDataList[position]
        // Visibility is set in both branches because holders are recycled. A page without a cover
        // must hide an image view that an earlier item made visible, and the reverse.
        if(TextUtils.isEmpty(healthEvaluateData.cover)){
            holder.iv_img.visibility=View.GONE
        }else{
            holder.iv_img.visibility=View.VISIBLE
            // The default image shows while loading and again if loading fails. Corners are
            // rounded with a 10 dp radius converted to pixels.
            GlideApp.with(context).load(healthEvaluateData.cover)
                .transform(
                    GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 10f))
                ).error(R.mipmap.ic_default2)
                .placeholder(R.mipmap.ic_default2)
                .into(holder.iv_img)
        }
        holder.tv_title.text = healthEvaluateData.title
        holder.tv_tip.text = healthEvaluateData.summary
    }

    /**
     * Looks up the three views once per holder, so each bind reuses them instead of searching
     * again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_tip: TextView = itemView.findViewById(R.id.tv_tip)
    }
}
