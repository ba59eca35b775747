/*
 * Renders a list of GradeInfluencFactorBean entries as factor cards, using the same
 * item_rv_risk_portrait1 layout as RiskPortraitRvAdapter's card rows but with a single row type
 * and plain Glide. Each bind sets the row background, loads the factor picture, writes the title
 * and maps factorStatus to a status label.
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

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean

class RiskProfileRvAdapter(private val context: Context) :
    BaseRvAdapter<GradeInfluencFactorBean>() {

    /**
     * Holder for the one row type: the factor image, title and status label.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_risk_portrait1, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        var  bean = mDataList[position]
        holder as MyVh
        // The background is reapplied on every bind, so each recycled row always shows
        // water_c2_r10.
        holder.itemView.setBackgroundResource(R.drawable.water_c2_r10)
        // ic_frade_default is shown while the picture loads and when the load fails.
        Glide.with(context)
            .load(bean.factorPicture)
            .placeholder(R.mipmap.ic_frade_default)
            .error(R.mipmap.ic_frade_default)
            .into(holder.iv_img)
        holder.tv_title.text = bean.factorTitle

        // A recycled holder keeps its last look, so every case that shows the label also resets
        // its background, text colour and text. Case 0 only hides the label, and a value outside 0
        // to 3 changes nothing on it.
        when (bean.factorStatus) {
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
