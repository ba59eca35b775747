/*
 * Holds a weight row's time, value and status text views and the consl_weight container. Each is
 * looked up once at construction, and a missing id makes construction throw.
 */
package com.drasavia.health.control.adapter.mydata.mydataVH

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

//体重
class MyDataWeightVH(itemView: View) : RecyclerView.ViewHolder(itemView) {


    val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    val tv_value : TextView = itemView.findViewById(R.id.tv_value)
    val tv_status    : TextView = itemView.findViewById(R.id.tv_status)
    /**
     * The container is exposed separately from the three text views.
     */
    val consl_weight:  ConstraintLayout = itemView.findViewById(R.id.consl_weight)
}
