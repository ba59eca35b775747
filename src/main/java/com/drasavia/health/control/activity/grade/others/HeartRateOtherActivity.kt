/*
 * Shows two charts for the current user: a stacked bar chart of heart-rhythm counts per record,
 * and a three-line chart of ECG question scores. doMoreInOnCreate asks two presenters for data,
 * and their callbacks psAPIselectHiresearch and psAPIshortRangeElectrocardiogramList fill the
 * charts. Each callback resets its chart, returns early on an empty list, and otherwise shows its
 * panel and draws the data. Tapping a bar fills the risk text fields and requests the ECG list
 * again for a window around that record's dateTime, so the line chart follows the bar selection.
 * Both callbacks reverse their list in place, so the summary text comes from the first item
 * received but the charts draw that item last.
 */
package com.drasavia.health.control.activity.grade.others

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.HeartRateBean
import com.drasavia.health.control.data.TwentyFourECGBean
import com.drasavia.health.control.persenter.grade.GetShortRangeElectrocardiogramListContract
import com.drasavia.health.control.persenter.grade.GetShortRangeElectrocardiogramListPersenter
import com.drasavia.health.control.persenter.healthtree.HeartRateContract
import com.drasavia.health.control.persenter.healthtree.HeartRatePersenter
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.activity_heart_rate_other.*

import java.util.Collections

@Deprecated("")
class HeartRateOtherActivity : BaseActivity(), HeartRateContract.View, GetShortRangeElectrocardiogramListContract.View {
    /**
     * Both presenters get this activity as context and as view, and their results come back
     * through the ps callbacks below.
     */
    private val mHeartRatePersenter = HeartRatePersenter(this, this)
    private val mGetShortRangeEleAndResultPagePersenter =
        GetShortRangeElectrocardiogramListPersenter(this, this)
    private val mXFormatTimeUtil = XFormatTimeUtil()


    private var mPageNum: Int = 0
    private var mPageSize: Int = 20


    companion object {
        /**
         * Starts the activity with no extras, because all data is loaded from mUserInfo.pid in
         * doMoreInOnCreate.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, HeartRateOtherActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun setContentView() {
        setContentView(R.layout.activity_heart_rate_other)
    }

    override fun initialization() {
        tv_back.text = "心律数据"
    }

    override fun bindEvent() {
        iv_back.setSingleClickListener {
            finish()
        }
    }

    /**
     * The two requests run independently and their callbacks can arrive in either order, since
     * neither callback depends on the other's data.
     */
    override fun doMoreInOnCreate() {
        mHeartRatePersenter.APIselectHiresearch(
            mUserInfo.pid
        )

        mGetShortRangeEleAndResultPagePersenter.APIshortRangeElectrocardiogramList(
            mUserInfo.pid,
            size = 30
        )

        // Both panels start hidden behind their empty-state views, and only a callback with a
        // non-empty list shows them.
        vsHeartRate(false)
        vsECG(false)

    }


    /**
     * Nulls the chart data so it shows the no_data text, then applies the axis, zoom and legend
     * settings; psAPIselectHiresearch calls this first, so its later check for existing data finds
     * none and a new BarDataSet is built on every call.
     */
    private fun setBarChartNodata(context: Context, barChart: BarChart) {
        barChart.data = null
        barChart.setNoDataText(context.getString(R.string.no_data))
        barChart.setNoDataTextTypeface(Typeface.DEFAULT_BOLD)
        barChart.invalidate()
        // Only horizontal zoom is allowed, which suits scrolling through many bars along the x
        // axis.
        barChart.setScaleYEnabled(false)
        barChart.setScaleXEnabled(true)
        barChart.isDoubleTapToZoomEnabled = false
        barChart.xAxis.setDrawAxisLine(false)
        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.setDrawLabels(true)
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 keeps one label per integer x, matching entry x values 0 to n-1 and
        // the index-based label formatter.
        barChart.xAxis.granularity = 1f
        barChart.xAxis.textSize = 12f
        barChart.axisLeft.setDrawGridLines(false)
        barChart.axisRight.setDrawGridLines(false)
        barChart.axisRight.setDrawAxisLine(false)
        barChart.axisRight.setDrawLabels(false)
        barChart.description = null
        val lineChartLeg = barChart.legend
        lineChartLeg.isEnabled = false
    }

    /**
     * 心律风险数据显示
     */
    private fun vsHeartRate(status: Boolean) {
        // true shows the risk panel and hides the empty-state image, and false does the reverse.
        if (status) {
            ll_risk_have_data.visibility = View.VISIBLE
            iv_risk_nodata.visibility = View.GONE
        } else {
            ll_risk_have_data.visibility = View.GONE
            iv_risk_nodata.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun psAPIselectHiresearch(heartRateList: MutableList<HeartRateBean>?) {
        // The reset runs before the empty check, so old bars are cleared even when the new list is
        // empty, while the panel keeps its current visibility.
        setBarChartNodata(this, barchat_risk)
        if (heartRateList == null || heartRateList.isEmpty()) {
            return
        }
        vsHeartRate(true)

        // The summary fields use element 0 before the list is reversed, and all three time fields
        // show the same date.
        tv_risk_time_1.text =
            mXFormatTimeUtil.getMMdd3(heartRateList[0].dateTime, false)
        tv_risk_time_2.text =
            mXFormatTimeUtil.getMMdd3(heartRateList[0].dateTime, false)
        tv_risk_time_3.text =
            mXFormatTimeUtil.getMMdd3(heartRateList[0].dateTime, false)

        tv_risk_score_1.text =
            heartRateList[0].suspectedAtrialFibrillationNumber.toString()
        tv_risk_score_2.text =
            heartRateList[0].irregularHeartRateNumber.toString()
        tv_risk_score_3.text =
            heartRateList[0].mediumRiskSuspectedPrematureBeatNumber.toString()
        tv_risk_score_3_1.text =
            heartRateList[0].highRiskSuspectedPrematureBeatNumber.toString()

        //--------bar------------
        Collections.reverse(heartRateList)
        // The list has just been reversed in place, so bar i is heartRateList[i] in reversed
        // order; for a received list [A, B, C], bar 0 is C and bar 2 is A.
        val streeBarEntryList = mutableListOf<BarEntry>()
        val timeList = Array(heartRateList.size) { "" }
        for (i in heartRateList.indices) {
            // Each bar stacks five values in a fixed order, and the colors and stack labels in the
            // else branch follow that same order.
            streeBarEntryList.add(
                BarEntry(
                    i.toFloat(),
                    floatArrayOf(
                        heartRateList[i].noAbnormalitiesNumber.toFloat(),
                        heartRateList[i].irregularHeartRateNumber.toFloat(),
                        heartRateList[i].suspectedAtrialFibrillationNumber.toFloat(),
                        heartRateList[i].mediumRiskSuspectedPrematureBeatNumber.toFloat(),
                        heartRateList[i].highRiskSuspectedPrematureBeatNumber.toFloat(),
                    )
                )
            )
            // An empty dateTime gives the label "?" instead of being passed to getMMdd3; the
            // summary fields above have no such check.
            if (TextUtils.isEmpty(heartRateList[i].dateTime)) {
                timeList[i] = "?"
            } else {
                timeList[i] = mXFormatTimeUtil.getMMdd3(heartRateList[i].dateTime, false)
            }
        }
        // This replaces any earlier listener and captures this call's reversed list.
        barchat_risk.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // e.x is the bar's index, so it maps straight back into the reversed list;
                    // this works only because the x values are exactly 0 to n-1.
                    val heartRateBean: HeartRateBean = heartRateList[e.x.toInt()]

                    tv_risk_time_1.text =
                        mXFormatTimeUtil.getMMdd3(heartRateBean.dateTime, false)
                    tv_risk_time_2.text =
                        mXFormatTimeUtil.getMMdd3(heartRateBean.dateTime, false)
                    tv_risk_time_3.text =
                        mXFormatTimeUtil.getMMdd3(heartRateBean.dateTime, false)

                    tv_risk_score_1.text =
                        heartRateBean.suspectedAtrialFibrillationNumber.toString()
                    tv_risk_score_2.text =
                        heartRateBean.irregularHeartRateNumber.toString()
                    tv_risk_score_3.text =
                        heartRateBean.mediumRiskSuspectedPrematureBeatNumber.toString()
                    tv_risk_score_3_1.text =
                        heartRateBean.highRiskSuspectedPrematureBeatNumber.toString()

                    // Requests ECG records from the day before to the day after the selected
                    // record; the result replaces the line chart through
                    // psAPIshortRangeElectrocardiogramList.
                    mGetShortRangeEleAndResultPagePersenter.APIshortRangeElectrocardiogramList(
                        mUserInfo.pid,
                        mXFormatTimeUtil.getYesterday(heartRateBean.dateTime),
                        mXFormatTimeUtil.getTomorrowy(heartRateBean.dateTime)
                    )

                }
            }

            // Clearing the selection leaves the last selected values in the text fields.
            override fun onNothingSelected() {

            }
        })

        // Label i goes under x = i, so timeList must stay in the same order as the entries.
        barchat_risk.xAxis.valueFormatter = IndexAxisValueFormatter().apply {
            values = timeList
        }

        // The reuse path swaps only the entries and keeps the existing data set's colors and
        // labels.
        if (barchat_risk.data != null && barchat_risk.data.dataSetCount > 0) {
            (barchat_risk.data.getDataSetByIndex(0) as BarDataSet).values =
                streeBarEntryList
            barchat_risk.data.notifyDataChanged()
            barchat_risk.notifyDataSetChanged()
        } else {
            val barDataSet = BarDataSet(streeBarEntryList, "")
            // The colors match the stack order: no abnormalities, irregular, suspected atrial
            // fibrillation, medium-risk and high-risk premature beats.
            barDataSet.setColors(
                ContextCompat.getColor(this, R.color.c0),
                ContextCompat.getColor(this, R.color.c7),
                ContextCompat.getColor(this, R.color.grade_moderate),
                Color.parseColor("#633BFF"),
                Color.parseColor("#ED42FF")
            )
            // The labels follow the same five-value order as the stacked entries and colors.
            barDataSet.setStackLabels(
                arrayOf(
                    "正常",
                    "不规则",
                    "疑似房颤",
                    "中危早搏",
                    "高危早搏"
                )
            )

            val dataSets = mutableListOf<IBarDataSet>()
            dataSets.add(barDataSet)

            val barData = BarData(dataSets)
            // Values are not drawn on the bars; the numbers appear in the text fields when a bar
            // is tapped.
            barData.setDrawValues(false)

            barchat_risk.data = barData
            // Fitting the bars pads the x range so the first and last bars are not cut off at the
            // edges.
            barchat_risk.setFitBars(true)
        }
        barchat_risk.animateY(500)
        // Scrolls to the last index, which after reversal is the first record received; with a
        // single record the target is x = 0.
        barchat_risk.moveViewToAnimated(
            timeList.size.toFloat() - 1,
            0f,
            YAxis.AxisDependency.RIGHT,
            600L
        )
    }

    /**
     * 24h心电显示
     */
    private fun vsECG(status: Boolean) {
        // true shows the ECG panel and hides tv_h5_ecg, and false does the reverse.
        if (status) {
            ll_ecg.visibility = View.VISIBLE
            tv_h5_ecg.visibility = View.GONE
        } else {
            ll_ecg.visibility = View.GONE
            tv_h5_ecg.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun psAPIshortRangeElectrocardiogramList(dataList: List<TwentyFourECGBean>?) {

        // The chart is reset before the empty check, as in the heart-rate callback, so an empty
        // result clears the old lines.
        ChartHelp.setLineChartNodata(this, linechart_ecg)
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        vsECG(true)
        // The detail fields take the first item before reversal, matching the first bar-chart
        // summary.
        setECGData(dataList[0])

        // The reversal happens in place, so the caller's list changes too, and selection indices
        // refer to this reversed order.
        Collections.reverse(dataList)
        // The three series share x index i and hold question3, question4 and question2, in the
        // order used for data sets 0 to 2 and score fields 1 to 3.
        val list58 = mutableListOf<Entry>()
        val list30 = mutableListOf<Entry>()
        val list2 = mutableListOf<Entry>()
        val timeList = Array(dataList.size) { "" }
        for (i in dataList.indices) {
            list58.add(Entry(i.toFloat(), dataList[i].question3.toFloat()))
            list30.add(Entry(i.toFloat(), dataList[i].question4.toFloat()))
            list2.add(Entry(i.toFloat(), dataList[i].question2.toFloat()))
            // Labels use getMMdd and not the getMMdd5 used in setECGData, and entryTime is not
            // checked for empty.
            timeList[i] = mXFormatTimeUtil.getMMdd(dataList[i].entryTime)
        }
        linechart_ecg.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e == null) return
                // The selected x is an index into the reversed dataList, and setECGData rewrites
                // the detail fields for that item.
                setECGData(dataList[e.x.toInt()])
            }

            override fun onNothingSelected() {
            }

        })
        // Integer division means the chart zooms 2x horizontally only when there are at least 20
        // points; for example 19 / 10 = 1 gives no zoom, and 20 / 10 = 2 zooms.
        if (list58.size / 10 >= 2) {
            linechart_ecg.zoomToCenter(2f, 1f)
        }

        linechart_ecg.xAxis.valueFormatter = IndexAxisValueFormatter().apply {
            values = timeList
        }
        // The reuse path expects three LineDataSet objects at indices 0 to 2, and whether it runs
        // depends on what ChartHelp.setLineChartNodata leaves in the chart data.
        if (linechart_ecg.data != null && linechart_ecg.data.dataSetCount > 0) {
            (linechart_ecg.data.getDataSetByIndex(0) as LineDataSet).values = list58
            (linechart_ecg.data.getDataSetByIndex(1) as LineDataSet).values = list30
            (linechart_ecg.data.getDataSetByIndex(2) as LineDataSet).values = list2
            linechart_ecg.data.notifyDataChanged()
            linechart_ecg.notifyDataSetChanged()

        } else {
            // Each line comes from ChartHelp.setLineStatus with its own color, added in the same
            // order the reuse path indexes them.
            val dataSetList = mutableListOf<ILineDataSet>()
            dataSetList.add(
                ChartHelp.setLineStatus(
                    this,
                    list58,
                    Color.parseColor("#6f8cff"), null
                )
            )
            dataSetList.add(
                ChartHelp.setLineStatus(
                    this,
                    list30,
                    Color.parseColor("#ff6a3e"), null
                )
            )
            dataSetList.add(
                ChartHelp.setLineStatus(
                    this,
                    list2,
                    Color.parseColor("#21bd7f"),  null
                )
            )
            linechart_ecg.data = LineData(dataSetList)
        }
        // Animates the lines along x, then scrolls to the last index, which is the first record
        // received.
        linechart_ecg.animateX(500)
        linechart_ecg.moveViewToAnimated(
            timeList.size.toFloat() - 1,
            0f,
            YAxis.AxisDependency.RIGHT,
            600L
        )
    }


    /**
     * Writes the same formatted entryTime into all three time fields and the question3, question4
     * and question2 values into score fields 1 to 3.
     */
    @SuppressLint("SetTextI18n")
    private fun setECGData(twentyFourECGBean: TwentyFourECGBean) {
        tv_ecg_time_1.text =
            mXFormatTimeUtil.getMMdd5(twentyFourECGBean.entryTime)
        tv_ecg_time_2.text =
            mXFormatTimeUtil.getMMdd5(twentyFourECGBean.entryTime)
        tv_ecg_time_3.text =
            mXFormatTimeUtil.getMMdd5(twentyFourECGBean.entryTime)

        tv_ecg_score_1.text = twentyFourECGBean.question3.toString()
        tv_ecg_score_2.text = twentyFourECGBean.question4.toString()
        tv_ecg_score_3.text = twentyFourECGBean.question2.toString()

    }


    /**
     * Loading and error callbacks are empty, so after a failed request the charts and panels keep
     * whatever state they already had.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }


}
