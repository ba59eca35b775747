/*
 * Shows a user's premature-beat counts as a line chart, one point per record. onCreateView builds
 * the presenter and requests data by the stored user pid while the lfl layout shows its loading
 * state. The presenter answers through psAPIselectHiresearch or one of the error callbacks. On
 * data, the list is reversed, each record becomes a point whose value is the sum of three counters
 * and whose x label is its MMdd date, and the chart is either updated in place or given a new
 * dataset.
 */
package com.drasavia.health.control.fragment.treechart

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.HeartRateBean
import com.drasavia.health.control.persenter.healthtree.HeartRateContract
import com.drasavia.health.control.persenter.healthtree.HeartRatePersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_chat_heartrate.*

import unnamed.SpUtil

/**
 * 功能：Health 心率
 */
class HeartRateChartFragmengt :BaseFragment(), OnSingleClickListener, HeartRateContract.View {
    /**
     * Assigned only in onCreateView; the retry listener set in bindEvent reads it, so a retry
     * before that assignment would throw.
     */
    private lateinit var mHeartRatePersenter: HeartRatePersenter
    companion object{
        fun getInstance() = HeartRateChartFragmengt()
    }

    override fun initialization(bundle: Bundle?) {
    }

    override fun bindEvent() {
        iv_tips.setOnClickListener(this)
        // Retry re-sends the same request with the pid read from SpUtil again.
        lfl.setErrorClickListener {
            mHeartRatePersenter.APIselectHiresearch(SpUtil.getUserInfo(mContext).pid)
        }
    }

    override fun onCreateView() {
        mHeartRatePersenter = HeartRatePersenter(mContext, this)
        mHeartRatePersenter.APIselectHiresearch(SpUtil.getUserInfo(mContext).pid)
        // The loading view stays up until a callback clears it or switches it to no-data or error.
        lfl.show()
    }

    override fun onLazyLoad() {
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_tips->{
            }
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_chat_heartrate
    }

    /**
     * Null and empty lists both end in the no-data view. Null reaches it through the trailing
     * elvis, and empty returns early before the chart is touched.
     */
    override fun psAPIselectHiresearch(heartRateList: MutableList<HeartRateBean>?) {
        heartRateList?.let {
            if (it.isEmpty()) {
                lfl.showNoData(getString(R.string.no_data))
                return
            }
            // Reverses in place, and it and heartRateList are the same object. For a received [A,
            // B, C], A now sits at index 2, so the text and point 0 both come from C.
            Collections.reverse(heartRateList)
            tv_index_value1.text = caculatePrematureBeat(it[0]).toString()
            val list = arrayListOf<Entry>()
            // The slot at each index holds the label for the point with that same x.
            // IndexAxisValueFormatter then draws dateList[x] under point x.
            val dateList = arrayOfNulls<String>(it.size)
            var index = 0
            it.forEach { heartRateBean ->
                dateList[index] = mXFormatTimeUtil.getMMdd(heartRateBean.dateTime)
                list.add(Entry(index++.toFloat(), caculatePrematureBeat(heartRateBean)))
            }
            // Removes the loading overlay so the chart is visible.
            lfl.clear()
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    e?.let { entry ->
                        val heartRateBean = heartRateList[entry.x.toInt()]
                        tv_index_value1.text = caculatePrematureBeat(heartRateBean).toString()
                    }
                }

                override fun onNothingSelected() {
                }
            })

            // Integer division makes the zoom start at 10 points. With 23 points the factor is 4
            // and roughly a quarter of the range shows; with 9 points the factor is 1 and there is
            // no zoom.
            if ((list.size / 5) >= 2) {
                chart.zoomToCenter((list.size / 5).toFloat(), 1f)
            }
            chart.setScaleYEnabled(false)
            chart.setScaleXEnabled(true)
            chart.setDoubleTapToZoomEnabled(false)
            chart.xAxis.setDrawAxisLine(false)
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.setDrawLabels(true)
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.granularity = 1f
            chart.xAxis.textSize = 12f
            val indexAxisValueFormatter = IndexAxisValueFormatter()
            indexAxisValueFormatter.values = dateList
            chart.xAxis.valueFormatter = indexAxisValueFormatter
            chart.axisLeft.setDrawGridLines(false)
            chart.axisLeft.setDrawAxisLine(false)
            chart.axisLeft.setDrawLabels(false)
            chart.axisRight.setDrawGridLines(false)
            chart.axisRight.setDrawAxisLine(false)
            chart.axisRight.setDrawLabels(false)
            chart.description = null
            val l = chart.legend
            l.isEnabled = false
            chart.setNoDataText(getString(R.string.no_data))
            // A chart that already holds data, for example after a retry, keeps its styled
            // dataset. Only the values are replaced, and both the data and the chart are notified.
            if (chart.data != null && chart.data.dataSetCount > 0) {
                val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
                set1.values = list
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
                chart.animateX(500)
                // Scrolls to the last index, size - 1, which holds the record that came first in
                // the received list.
                chart.moveViewToAnimated(
                    (it.size - 1).toFloat(),
                    0f,
                    YAxis.AxisDependency.RIGHT,
                    600
                )
            } else {
                // create a dataset and give it a type
                val set1 = LineDataSet(list, "")
                // A new LineDataSet starts in the library's default LINEAR mode, so this toggle
                // sets HORIZONTAL_BEZIER.
                set1.mode =
                    if (set1.mode == LineDataSet.Mode.HORIZONTAL_BEZIER)
                        LineDataSet.Mode.LINEAR
                    else
                        LineDataSet.Mode.HORIZONTAL_BEZIER

                set1.color = mContext.resources.getColor(R.color.c0)
                set1.lineWidth = 3f
                set1.setDrawVerticalHighlightIndicator(true)
                set1.setDrawHorizontalHighlightIndicator(false)
                set1.highLightColor = mContext.resources.getColor(R.color.c0)
                set1.highlightLineWidth = 2f
                set1.setDrawCircleHole(true)
                set1.setCircleColor(Color.WHITE)
                set1.circleRadius = 6f
                set1.circleHoleRadius = 3f
                set1.setCircleHoleColor(mContext.resources.getColor(R.color.c0))
                set1.valueTextSize = 14f
                set1.setDrawFilled(true) // 显示填充区域
                set1.fillDrawable = ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable) //填充着色

                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(set1) // add the datasets

                // create a data object with the datasets
                val data = LineData(dataSets)
                // set data
                chart.data = data
                chart.animateX(500)
                chart.moveViewToAnimated(
                    (it.size - 1).toFloat(),
                    0f,
                    YAxis.AxisDependency.RIGHT,
                    600
                )
            }
        } ?: lfl.showNoData(getString(R.string.no_data))
    }

    /**
     * Turns each record's dateTime into the MMdd label used on the x axis.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * The y value adds irregular, medium-risk and high-risk counts. For example, 2 + 1 + 0 gives
     * 3f.
     */
    private fun caculatePrematureBeat(heartRateBean: HeartRateBean): Float {
        return (heartRateBean.irregularHeartRateNumber + heartRateBean.mediumRiskSuspectedPrematureBeatNumber + heartRateBean.highRiskSuspectedPrematureBeatNumber).toFloat()
    }

    /**
     * Business and transport errors both show the message on lfl, whose error click retries the
     * request.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }
}
