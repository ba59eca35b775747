/*
 * Holds the views for a blood-sugar row: two groups of text views and the consl_ghb and
 * consl_bloodsugar containers. Each view is found once, when the holder is built. The non-null
 * declared types make construction throw if any id is missing from the layout.
 */
package com.drasavia.health.control.adapter.mydata.mydataVH

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R

//血糖
class MyDataBloodSugarVH(itemView : View) : RecyclerView.ViewHolder(itemView) {


    /**
     * The first group has a single value view.
     */
    val tv_time1 : TextView = itemView.findViewById(R.id.tv_time1)
    val tv_value1 : TextView = itemView.findViewById(R.id.tv_value1)
    val tv_status1 : TextView = itemView.findViewById(R.id.tv_status1)

    val tv_time2 : TextView = itemView.findViewById(R.id.tv_time2)
    /**
     * The second group has two value views, tv_value21 and tv_value22, so binding code fills both
     * for one time and status.
     */
    val tv_value21 : TextView = itemView.findViewById(R.id.tv_value21)
    val tv_value22 : TextView = itemView.findViewById(R.id.tv_value22)
    val tv_status2 : TextView = itemView.findViewById(R.id.tv_status2)


    /**
     * Both containers are exposed separately from the text views.
     */
    val consl_ghb : ConstraintLayout = itemView.findViewById(R.id.consl_ghb)
    val consl_bloodsugar: ConstraintLayout = itemView.findViewById(R.id.consl_bloodsugar)




}
