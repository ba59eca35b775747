/*
 * Lists health plans from mDataList. Each row shows the plan name and the cover image loaded
 * through GlideApp, and it shows a status mark only when the plan's useFlag is 1.
 */
package com.drasavia.health.control.fragment.programme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.utils.others.glide.GlideApp

class HealthProgrammeAdapter(val context: Context) :
    BaseAdapter<HealthProgramme, HealthProgrammeHolder>() {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HealthProgrammeHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_programme, parent, false)
        return HealthProgrammeHolder(view)
    }

    override fun onBindViewHolder(holder: HealthProgrammeHolder, position: Int) {
        val healthProgramme = mDataList[position]
        holder.tv_title.text = healthProgramme.planName
        // INVISIBLE keeps the mark's space, so rows line up with or without it. The mark is set on
        // every bind, so a recycled row never keeps the previous plan's state.
        holder.tv_status.visibility = if (healthProgramme.useFlag == 1) View.VISIBLE else View.INVISIBLE
        GlideApp.with(context).load(healthProgramme.planCover).into(holder.iv_image)
    }


}
