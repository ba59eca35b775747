/*
 * Renders a mixed list of RiskPortraitBean entries in which each bean's type picks its row: type 1
 * is a heading that shows data as text, and any other type is a factor card whose data must be a
 * GradeInfluencFactorBean. getItemViewType hands the type to RecyclerView, which passes it to
 * onCreateViewHolder to choose the layout and holder. onBindViewHolder then reads
 * holder.itemViewType to take the matching branch, so the layout, the holder cast and the data
 * cast stay in step.
 */
package com.drasavia.health.control.adapter.symptom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.RiskPortraitBean
import com.drasavia.health.control.utils.others.glide.GlideApp

class RiskPortraitRvAdapter(private val context: Context) :
    BaseRvAdapter<RiskPortraitBean>() {

    /**
     * Card row inflated from item_rv_risk_portrait1, with the factor image, title and status
     * label.
     */
    class MyViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
    }

    /**
     * Heading row inflated from item_rv_risk_portrait2, holding only the type name.
     */
    class MyViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_type_name = itemView.findViewById<TextView>(R.id.tv_type_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only viewType 1 gets the heading layout; every other value, for example 0 or 2, gets the
        // card layout.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_risk_portrait2, parent, false)
            return MyViewHolder2(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_risk_portrait1, parent, false)
            return MyViewHolder1(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        val data = bean.data
        // Branching on the holder's view type matches exactly what onCreateViewHolder built for
        // this row.
        if (holder.itemViewType == 1) {
            holder as MyViewHolder2
            // data is shown through toString, so a heading bean can carry any object as its label.
            holder.tv_type_name.text = data.toString()
        } else {
            // A non-heading bean whose data is not a GradeInfluencFactorBean throws
            // ClassCastException here; after the cast, factorPicture, factorTitle and factorStatus
            // can be read directly.
            data as GradeInfluencFactorBean
            holder as MyViewHolder1
            GlideApp.with(context)
                .load(data.factorPicture)
                .placeholder(R.mipmap.ic_frade_default)
                .error(R.mipmap.ic_frade_default)
                .into(holder.iv_img)
            holder.tv_title.text = data.factorTitle

            // Status 0 hides the label; 1 and 2 show it on the c_green_r15 or c_red_r15 background
            // with c2 text; 3 shows it on the cn colour with c5 text; any other value leaves the
            // label untouched.
            when (data.factorStatus) {
                0 -> {
                    holder.tv_status.visibility = View.GONE
                }
                1 -> {
                    holder.tv_status.visibility = View.VISIBLE
                    holder.tv_status.setBackgroundResource(R.drawable.c_green_r15)
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c2))
                    holder.tv_status.text = "正常"
                }
                2 -> {
                    holder.tv_status.visibility = View.VISIBLE
                    holder.tv_status.setBackgroundResource(R.drawable.c_red_r15)
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c2))
                    holder.tv_status.text = "危险"
                }
                3 -> {
                    holder.tv_status.visibility = View.VISIBLE
                    holder.tv_status.setBackgroundResource(R.color.cn)
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c5))
                    holder.tv_status.text = "百科"
                }
            }
        }
    }

    /**
     * The bean's own type is returned unchanged, so it must be 1 for a heading and anything else
     * for a card.
     */
    override fun getItemViewType(position: Int): Int {
        return mDataList[position].type
    }
}
