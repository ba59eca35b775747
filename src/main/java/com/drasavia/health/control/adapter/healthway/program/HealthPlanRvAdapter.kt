/*
 * Shows a list of PlanUserVo entries as rows with a cover image and a plan name, read from
 * mDataList in BaseRvAdapter. onCreateViewHolder inflates item_rv_health_plan into a MyVh, and
 * onBindViewHolder fills that holder's views from the item at the row's position.
 */
package com.drasavia.health.control.adapter.healthway.program

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.PlanUserVo

class HealthPlanRvAdapter(private val context: Context) : BaseRvAdapter<PlanUserVo>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_health_plan, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast throws ClassCastException if the list holds another type at this position.
        val item = mDataList[position] as PlanUserVo
        (holder as MyVh).apply {
            Glide.with(context).load(item.planCover).into(iv_1)
            tv_title.text = item.planName
        }
    }

    /**
     * Both views are looked up once per holder, so rebinding on scroll reuses them without further
     * findViewById calls.
     */
    class MyVh(itemView: View): RecyclerView.ViewHolder(itemView){
        val iv_1 = itemView.findViewById<ImageView>(R.id.iv_1)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    }

}
