/*
 * Looks up the item layout's child views once per holder and sets up the line chart as a bare
 * trend line. The chart has no description, legend, axes, grid background, scaling or touch, and
 * its no-data text is empty. The adapter only toggles and fills these views on each bind, so the
 * chart setup made here carries over through recycling.
 */
package com.drasavia.health.control.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.drasavia.health.control.R

class HealthManageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    val tv_desc = itemView.findViewById<TextView>(R.id.tv_desc)
    val tv_content = itemView.findViewById<TextView>(R.id.tv_content)
    val iv_center_image = itemView.findViewById<ImageView>(R.id.iv_center_image)
    val tv_data = itemView.findViewById<TextView>(R.id.tv_data)
    val tv_data_number = itemView.findViewById<TextView>(R.id.tv_data_number)
    val iv_bottom_image = itemView.findViewById<ImageView>(R.id.iv_bottom_image)
    val ll_sport_container = itemView.findViewById<LinearLayout>(R.id.ll_sport_container)
    /**
     * line_chart is used directly in init, so the inflated layout has to contain this id;
     * otherwise the holder cannot be constructed.
     */
    val line_chart = itemView.findViewById<LineChart>(R.id.line_chart)

    init {
        val description = line_chart.description
        description.isEnabled = false
        line_chart.setDrawGridBackground(false)
        line_chart.setScaleEnabled(false)

        val l: Legend = line_chart.legend
        l.isEnabled = false
        //底部显示没有数据时
        line_chart.setNoDataText("")

        val xAxis: XAxis = line_chart.xAxis
        xAxis.isEnabled = false

        val leftAxis: YAxis = line_chart.getAxisLeft()
        leftAxis.isEnabled  = false
        val rightAxis: YAxis = line_chart.getAxisRight()
        rightAxis.isEnabled  = false

        // With touch off, the chart reacts to no taps, drags or highlights.
        line_chart.setTouchEnabled(false)
    }

}
