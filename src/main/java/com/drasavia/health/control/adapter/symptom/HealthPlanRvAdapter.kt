/*
 * Shows the user's health plans from mDataList. Each row loads its cover image with Glide and
 * shows the plan name. Tapping a row opens ContainerActivity hosting either the food or the sport
 * programme fragment. The fragment receives a Bundle carrying the plan's planPid and useFlag.
 */
package com.drasavia.health.control.adapter.symptom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.PlanUserVo
import com.drasavia.health.control.fragment.programme.FoodProgrammeFragment
import com.drasavia.health.control.fragment.programme.SportProgrammeFragment
import com.drasavia.health.control.utils.help.setSingleClickListener

class HealthPlanRvAdapter(private val context: Context) : BaseRvAdapter<PlanUserVo>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_health_plan_risk, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vo = mDataList[position]
        val vh = holder as MyVh
        // Glide is tied to the adapter's context, not the row's view, and loads planCover straight
        // into the row image.
        Glide.with(context).load(vo.planCover).into(vh.iv_img)
        vh.tv_title.text = vo.planName

        vh.itemView.setSingleClickListener {
            // planPid and useFlag are read from the list at tap time, using the position captured
            // when the row was bound. The choice of fragment below uses vo from the bind instead.
            val current = mDataList[position]
            val bundle = Bundle()
            bundle.putLong("planPid",current.planPid)
            bundle.putInt("useFlag",current.useFlag)
            // planType 1 opens FoodProgrammeFragment, and every other value, including 0 or 2,
            // opens SportProgrammeFragment.
            ContainerActivity.goIntent(context,if(vo.planType == 1) FoodProgrammeFragment::class.java else SportProgrammeFragment::class.java,bundle)
        }

    }
}
