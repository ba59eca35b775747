/*
 * Holds a kidney row's time, status and two value text views, plus the consl_kidney container. All
 * are found when the holder is built, and any missing id makes construction throw.
 */
package com.drasavia.health.control.adapter.mydata.mydataVH

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

//肾功能
class MyDataKidneyVH(itemView : View) : RecyclerView.ViewHolder(itemView) {


    val tv_time : TextView = itemView.findViewById(R.id.tv_time)
    val tv_value:  TextView = itemView.findViewById(R.id.tv_value)
    /**
     * tv_value2 is a second value view alongside tv_value, within the same time and status.
     */
    val tv_value2: TextView = itemView.findViewById(R.id.tv_value2)
    val tv_status: TextView = itemView.findViewById(R.id.tv_status)


    val consl_kidney: ConstraintLayout = itemView.findViewById(R.id.consl_kidney)




}
