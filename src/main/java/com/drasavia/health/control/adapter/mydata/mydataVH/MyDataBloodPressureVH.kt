/*
 * Holds one time, value and status text view for a blood-pressure row, plus the consl_bp
 * container. All of them are found when the holder is built, and a missing id makes construction
 * throw.
 */
package com.drasavia.health.control.adapter.mydata.mydataVH

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

//血压
class MyDataBloodPressureVH (itemView : View) : RecyclerView.ViewHolder(itemView) {



    val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    val tv_value : TextView = itemView.findViewById(R.id.tv_value)
    val tv_status : TextView = itemView.findViewById(R.id.tv_status)

    /**
     * The container is exposed separately from its text views.
     */
    val consl_bp: ConstraintLayout = itemView.findViewById(R.id.consl_bp)
}
