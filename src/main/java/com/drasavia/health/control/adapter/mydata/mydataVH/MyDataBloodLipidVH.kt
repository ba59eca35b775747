/*
 * Holds the view references for a blood-lipid row: three groups of time, value and status text
 * views, plus three ConstraintLayout containers. Every view is found once, when the holder is
 * built, so binding code only assigns into fields. The declared non-null types make construction
 * throw if the layout lacks any of these ids.
 */
package com.drasavia.health.control.adapter.mydata.mydataVH

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

//血脂
class MyDataBloodLipidVH(itemView: View) : RecyclerView.ViewHolder(itemView) {



    /**
     * The numeric suffix ties each time, value and status view to the same group; groups 2 and 3
     * follow this pattern.
     */
    val tv_time1 : TextView = itemView.findViewById(R.id.tv_time1)
    val tv_value1 : TextView = itemView.findViewById(R.id.tv_value1)
    val tv_status1 : TextView = itemView.findViewById(R.id.tv_status1)

    val tv_time2 : TextView = itemView.findViewById(R.id.tv_time2)
    val tv_value2 : TextView = itemView.findViewById(R.id.tv_value2)
    val tv_status2 : TextView = itemView.findViewById(R.id.tv_status2)


    val tv_time3 : TextView = itemView.findViewById(R.id.tv_time3)
    val tv_value3 : TextView = itemView.findViewById(R.id.tv_value3)
    val tv_status3 : TextView = itemView.findViewById(R.id.tv_status3)

    /**
     * consl_tcho, consl_ldlc and consl_hdlc are looked up separately from the text views and are
     * exposed as containers.
     */
    val consl_tcho: ConstraintLayout = itemView.findViewById(R.id.consl_tcho)
    val consl_ldlc : ConstraintLayout = itemView.findViewById(R.id.consl_ldlc)
    val consl_hdlc : ConstraintLayout = itemView.findViewById(R.id.consl_hdlc)
}
