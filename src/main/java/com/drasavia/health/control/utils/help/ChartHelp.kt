/*
 * Holds shared setup for MPAndroidChart charts and keeps no state; each method styles the object
 * it is given. setLineStatus builds a styled LineDataSet from entries, and LineIValueFormatter
 * prints its values to two decimals. The three set*Nodata methods clear a line, bar or pie chart,
 * show the no-data text and fix zoom, axis and legend settings.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.drasavia.health.control.R

object ChartHelp {

  fun setLineStatus(
      context: Context,
      entryList: MutableList<Entry>,
      colora: Int,
      id: Drawable?
  ): LineDataSet {
    val set = LineDataSet(entryList, "")
    // Toggles the mode: a set already in HORIZONTAL_BEZIER becomes LINEAR, and any other mode
    // becomes HORIZONTAL_BEZIER.
    set.mode =
        if (set.mode === LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER

    set.color = colora
    set.lineWidth = 3f//线条宽度
    set.setDrawVerticalHighlightIndicator(true)
    set.setDrawHorizontalHighlightIndicator(false)
    set.highLightColor = ContextCompat.getColor(
        context, R.color.c0
    )
    set.highlightLineWidth = 2f//点击后，十字交叉线的粗细
    set.setDrawCircleHole(true)//空心
    set.setCircleColor(Color.WHITE)//设置绘制的圆 环颜色
    set.circleRadius = 6f//每个结点圆 的半径
    set.circleHoleRadius = 3f
    // Reads the line color assigned above, so the white ring surrounds a hole filled with the line
    // color; this must come after set.color.
    set.circleHoleColor = set.color//设置小圆中间颜色
    set.valueTextSize = 14f
    // A fill is drawn under the line only when a drawable is passed; null leaves the area empty.
    if (id != null) {
      set.setDrawFilled(true)
      set.fillDrawable = id
    }

    set.valueFormatter = LineIValueFormatter()
    return set
  }

  class LineIValueFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
      // Formats with the default locale, e.g. 3.14159 gives "3.14", though some locales use a
      // comma as separator.
      return String.format("%.2f", value)
    }
  }

  /**
   * Applies the same two-decimal formatter to a set built elsewhere.
   */
  fun dataSetFormat(dataSet: LineDataSet) {
    dataSet.valueFormatter = LineIValueFormatter()
  }

  fun setLineChartNodata(context: Context, linechat: LineChart) {
    // Clearing the data makes the chart draw the no-data text; the axis settings that follow apply
    // to whatever data is set later.
    linechat.data = null
    linechat.setNoDataText(context.getString(R.string.no_data))
    linechat.setNoDataTextTypeface(Typeface.DEFAULT_BOLD)
    linechat.invalidate()
    // Only horizontal pinch zoom is allowed; vertical scaling and double-tap zoom are off.
    linechat.isScaleYEnabled = false
    linechat.isScaleXEnabled = true
    linechat.isDoubleTapToZoomEnabled = false
    linechat.xAxis.setDrawAxisLine(false)
    linechat.xAxis.setDrawGridLines(false)
    linechat.xAxis.setDrawLabels(true)
    linechat.xAxis.position = XAxis.XAxisPosition.BOTTOM
    // Granularity 1 keeps x labels at whole-number steps.
    linechat.xAxis.granularity = 1f //数成 渲染文字步长 越小，文字越密集
    linechat.xAxis.textSize = 12f // 文字大小
    linechat.axisLeft.setDrawGridLines(false)
    linechat.axisLeft.setDrawAxisLine(false)
    linechat.axisLeft.setDrawLabels(false)
    linechat.axisRight.setDrawGridLines(false)
    linechat.axisRight.setDrawAxisLine(false)
    linechat.axisRight.setDrawLabels(false)
    linechat.description = null
    linechat.legend.isEnabled = false
  }

  fun setBarChartNodata(context: Context, barChart: BarChart) {

    barChart.data = null
    barChart.setNoDataText(context.getString(R.string.no_data))
    barChart.setNoDataTextTypeface(Typeface.DEFAULT_BOLD)
    barChart.invalidate()
    barChart.isScaleYEnabled = false
    barChart.isScaleXEnabled = true
    barChart.isDoubleTapToZoomEnabled = false
    barChart.xAxis.setDrawAxisLine(false)
    barChart.xAxis.setDrawGridLines(false)
    barChart.xAxis.setDrawLabels(true)
    barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
    barChart.xAxis.granularity = 1f //数成 渲染文字步长 越小，文字越密集
    barChart.xAxis.textSize = 12f // 文字大小
    barChart.axisLeft.setDrawGridLines(false)
    barChart.axisLeft.setDrawAxisLine(false)
    barChart.axisLeft.setDrawLabels(false)
    barChart.axisRight.setDrawGridLines(false)
    // Unlike the line chart, the right axis line is drawn here.
    barChart.axisRight.setDrawAxisLine(true)
    barChart.axisRight.setDrawLabels(false)
    barChart.description = null
    barChart.legend.isEnabled = false
  }

  fun setPieChartNodata(context: Context, chart: PieChart) {
    chart.data = null
    chart.setNoDataText(context.getString(R.string.no_data))
    chart.setNoDataTextTypeface(Typeface.DEFAULT_BOLD)
    chart.invalidate()
    chart.description.isEnabled = false
    chart.setNoDataText(context.getString(R.string.no_data))
    chart.setUsePercentValues(false)
    // The hole radius is a percent of the pie radius, so 76 leaves a thin ring; a transparent
    // circle radius of 0 hides the translucent band around the hole.
    chart.holeRadius = 76f
    chart.setHoleColor(ContextCompat.getColor(context, R.color.cn))
    chart.setTransparentCircleRadius(0f)
    chart.isHighlightPerTapEnabled = false
    chart.setDrawEntryLabels(false)
    chart.legend.isEnabled = false
  }
}
