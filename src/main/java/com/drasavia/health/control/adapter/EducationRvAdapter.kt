/*
 * Shows drug plan rows, each with a picture loaded through Glide, the drug name and the
 * prescription date. The rows come from mDataList, which BaseRvAdapter holds.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.DrugPlanBean
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class EducationRvAdapter(private val context: Context) : BaseRvAdapter<DrugPlanBean>() {

    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_medication, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MyVH.
        holder as MyVH
        // Each mDataList element is cast to DrugPlanBean, so the list must hold only that type.
        val drugPlanBean = mDataList[position] as DrugPlanBean
        // One default image covers both loading and a failed load. Loading into a recycled view
        // replaces that view's earlier request.
        GlideApp.with(context).load(drugPlanBean.picture).placeholder(R.mipmap.ic_drug_defult)
                .error(R.mipmap.ic_drug_defult)
                .into(holder.iv_img)
        holder.tv_drug_name.text = drugPlanBean.drugName

        holder.tv_drug_time.text = mXFormatTimeUtil.getMMdd3(drugPlanBean.prescriptionDate, false)
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_drug_name = itemView.findViewById<TextView>(R.id.tv_drug_name)
        val tv_drug_time = itemView.findViewById<TextView>(R.id.tv_drug_time)
    }
}
