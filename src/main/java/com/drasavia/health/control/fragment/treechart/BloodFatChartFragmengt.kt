/*
 * Requests a user's blood fat records through a presenter and plots them as a scrollable line
 * chart, with the value of the tapped point shown in a text view. onCreateView creates the
 * presenter, fires the request and puts the loading layout `lfl` into its loading state. The
 * presenter answers through psAPIbloodFatList on success, or through psBusinessError or
 * psShowErrorMsg on failure. Both failure callbacks switch `lfl` to an error view whose refresh
 * action repeats the same request. On success the list is reversed, turned into date labels and
 * chart entries, and then either pushed into the chart's existing data set or into a newly styled
 * one.
 */
package com.drasavia.health.control.fragment.treechart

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
import com.drasavia.health.control.data.BloodFatListBean
import com.drasavia.health.control.persenter.healthtree.BloodFatListContract
import com.drasavia.health.control.persenter.healthtree.BloodFatListPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_chat_bloodfat.*

import unnamed.SpUtil

/**
 * Acts as both the view the presenter reports to and the click handler for `iv_tips`.
 */
class BloodFatChartFragmengt : BaseFragment(), BloodFatListContract.View, OnSingleClickListener {
    override fun initialization(bundle: Bundle?) {
    }

    companion object {
        /**
         * Returns a plain instance with no arguments bundle, which is why initialization has
         * nothing to read.
         */
        fun getInstance(): BloodFatChartFragmengt {
            return BloodFatChartFragmengt()
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_chat_bloodfat
    }

    override fun onLazyLoad() {

    }

    /**
     * Assigned in onCreateView; the refresh listener set in bindEvent dereferences it, so it must
     * be assigned before that listener can fire.
     */
    private lateinit var mBloodFatListPersenter: BloodFatListPersenter
    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun bindEvent() {
        iv_tips.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Repeats the initial request with the same pid and count, so a retry reloads
                // exactly what the first load asked for.
                mBloodFatListPersenter.APIbloodFatList(SpUtil.getUserInfo(mContext).pid, 20)
            }

        })
    }

    override fun onCreateView() {
        mBloodFatListPersenter = BloodFatListPersenter(mContext, this)

        mBloodFatListPersenter.APIbloodFatList(SpUtil.getUserInfo(mContext).pid, 20)

        // Leaves the loading state up until psAPIbloodFatList clears it or an error callback
        // replaces it.
        lfl.show()
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_tips->{

            }
        }
    }

    override fun psAPIbloodFatList(bloodFatlist: MutableList<BloodFatListBean>) {
        if (bloodFatlist.isEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        // Reverses the list in place, so labels, entries and the selection lookup all use the
        // reversed order; index 0 is the former last item.
        Collections.reverse(bloodFatlist)
        var xAxisValue: Array<String?> = arrayOfNulls(bloodFatlist.size)

        // Before any tap, the text shows index 0, the leftmost point, even though the view later
        // scrolls to the last index.
        tv_index_value1.text = "${bloodFatlist[0].question2} mmol/L"
        val values: MutableList<Entry> = ArrayList()
        var index = 0
        for (bean in bloodFatlist) {
            xAxisValue[index] = mXFormatTimeUtil.getMMdd(bean.entryTime)
            // Uses the list position as x, which lets the selection listener turn e.x straight
            // back into a list index.
            values.add(Entry(index++.toFloat(), bean.question2.toFloat()))
        }

        lfl.clear()

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e == null) {
                    return
                }
                // Indexes the captured, already reversed list, so the shown value matches the
                // tapped point.
                tv_index_value1.text = "${bloodFatlist[e.x.toInt()].question2} mmol/L"
            }

            override fun onNothingSelected() {
            }

        })
        // Integer division sets the zoom: 12 points gives 12/5 = 2 and a 2x zoom, while 9 points
        // gives 1 and no zoom.
        if (values.size / 5 >= 2) {
            chart.zoomToCenter((values.size / 5).toFloat(), 1f)
        }
        chart.setDoubleTapToZoomEnabled(false)
        chart.setScaleYEnabled(false)
        chart.setScaleXEnabled(true)

        val xAxis: XAxis = chart.getXAxis()
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 keeps labels on whole indices, each matching one slot of xAxisValue.
        xAxis.granularity = 1f
        xAxis.textSize = 12f
        val formatter = IndexAxisValueFormatter()
        formatter.setValues(xAxisValue)
        xAxis.valueFormatter = formatter

        val leftAxis: YAxis = chart.getAxisLeft()

        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(false)

        val rightAxis: YAxis = chart.getAxisRight()

        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)
        chart.setDescription(null)
        chart.legend.isEnabled = false

        chart.noDataText = getString(R.string.no_data)
        val setComp2: LineDataSet


        // Any later load reuses the first existing data set and keeps its styling, replacing only
        // its values before notifying the chart.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            setComp2 = chart.data.getDataSetByIndex(0) as LineDataSet
            setComp2.setValues(values)

            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()

            chart.animateX(500)

            // Scrolls so that the last index, the newest point after the reversal, is in view,
            // with a 600 ms animation.
            chart.moveViewToAnimated(
                    (xAxisValue.size - 1).toFloat(),
                    0f,
                    YAxis.AxisDependency.RIGHT,
                    600
            )
        } else {

            setComp2 = LineDataSet(values, "")
            // Toggles the line mode; a fresh set is not HORIZONTAL_BEZIER, so this makes the new
            // line a bezier curve.
            setComp2.setMode(if (setComp2.getMode() === LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER)

            setComp2.color = mContext.resources.getColor(R.color.c0)
            setComp2.setLineWidth(3f)


            setComp2.setDrawVerticalHighlightIndicator(true)
            setComp2.setDrawHorizontalHighlightIndicator(false)
            setComp2.setHighLightColor(mContext.resources.getColor(R.color.c0)) //设置十字架交点的颜色
            setComp2.setHighlightLineWidth(2f)


            setComp2.setDrawCircleHole(true)
            // A white circle with a c0-coloured hole draws each point as a ring.
            setComp2.setCircleColor(0XFFFFFFFF.toInt())
            setComp2.setCircleRadius(6f)
            setComp2.setCircleHoleRadius(3f)
            setComp2.setCircleHoleColor(mContext.resources.getColor(R.color.c0))

            setComp2.valueTextSize = 14f
            setComp2.setDrawFilled(true)

            setComp2.fillDrawable = ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)


            val dataSets: ArrayList<ILineDataSet> = ArrayList<ILineDataSet>()
            dataSets.add(setComp2)
            val data = LineData(dataSets)
            chart.setData(data)


            chart.animateX(500)
            chart.moveViewToAnimated(
                    (xAxisValue.size - 1).toFloat(),
                    0f,
                    YAxis.AxisDependency.RIGHT,
                    600
            )
        }
    }


    /**
     * Business errors and transport errors both end in the same error view, and its refresh action
     * retries the request.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Ignored, because `lfl` already shows loading from onCreateView until a result or error
     * arrives.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }


}
