/*
 * Shows one user's BMI history as a line chart. When the view is created, it builds a presenter
 * and asks it for the BMI list, passing the stored user's pid and 20, while the loading layout is
 * shown. The presenter answers through the contract callbacks. psAPIgetBmiList reverses the list,
 * labels the x axis with month-day dates, and either fills a new data set or updates the existing
 * one. The error callbacks switch the loading layout to an error view whose retry sends the same
 * request again. Tapping a point shows that record's BMI.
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
import com.drasavia.health.control.data.BMIListBean
import com.drasavia.health.control.persenter.healthtree.BmiListContract
import com.drasavia.health.control.persenter.healthtree.BmiListPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fragment_chat_bmi.*
import java.util.Collections
import unnamed.SpUtil

class BMIChartFragmengt : BaseFragment(), OnSingleClickListener, BmiListContract.View {

    /**
     * Assigned in onCreateView, so the retry listener set in bindEvent needs onCreateView to have
     * run first.
     */
    private lateinit var mBmiListPersenter: BmiListPersenter

    /**
     * Turns each record's entryTime into the month-day label shown under its point.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun setLayout(): Int {
        return R.layout.fragment_chat_bmi
    }

    override fun bindEvent() {
        iv_tips.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                //加载数据
                mBmiListPersenter.APIgetBmiList(SpUtil.getUserInfo(mContext).pid,20)
            }
        })
    }

    override fun initialization(bundle: Bundle?) {

    }

    override fun onCreateView() {
        // Passing this fragment as the view routes results back through the ps* callbacks.
        mBmiListPersenter = BmiListPersenter(mContext,this)
        mBmiListPersenter.APIgetBmiList(SpUtil.getUserInfo(mContext).pid,20)
        lfl.show()
    }

    override fun onLazyLoad() {

    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_tips ->{

            }
        }
    }

    override fun psAPIgetBmiList(BMIList: List<BMIListBean>) {
        // An empty list shows the no-data text and leaves the chart as it was.
        if (BMIList.isEmpty()){
            lfl.showNoData(getString(R.string.no_data))
            return
        }

        // The list is reversed in place, so position i in BMIList is x value i in both the entries
        // and the labels. The selection listener relies on this to map a tapped point back to its
        // record.
        Collections.reverse(BMIList)
        tv_index_value1.text = BMIList.get(0).bmi

        val xStrings = arrayOfNulls<String>(BMIList.size)
        var values: ArrayList<Entry> = ArrayList()

        BMIList.forEachIndexed { index, meBodyEntity ->
            xStrings[index] = mXFormatTimeUtil.getMMdd(meBodyEntity.entryTime)
            values.add(Entry(index.toFloat(), meBodyEntity.bmi.toFloat()))
        }

        // Removes the loading overlay so the chart becomes visible.
        lfl.clear()
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // The x value is the list index as a float, for example 3.0 becomes record 3.
                    val meBodyEntity: BMIListBean = BMIList.get(e.x.toInt())
                    tv_index_value1.text = meBodyEntity.bmi
                }
            }

            override fun onNothingSelected() {
            }
        })

        // Integer division decides the zoom. With 12 points, 12 / 5 = 2, so the view zooms 2x
        // horizontally; with 9 points, 9 / 5 = 1, so there is no zoom.
        if (values.size / 5 >= 2) {
            chart.zoomToCenter((values.size / 5).toFloat(), 1.0f)
        }
        chart.setScaleYEnabled(false)
        chart.setScaleXEnabled(true)
        chart.setDoubleTapToZoomEnabled(false)
        chart.xAxis.setDrawAxisLine(false)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setDrawLabels(true)
        chart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // A granularity of 1 keeps labels on whole indices, so each label lines up with one entry
        // of xStrings.
        chart.xAxis.setGranularity(1f)
        chart.xAxis.setTextSize(12f)
        var audiResultDescription = IndexAxisValueFormatter()
        audiResultDescription.setValues(xStrings)
        chart.xAxis.valueFormatter = audiResultDescription

        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawAxisLine(false)
        chart.axisLeft.setDrawLabels(false)

        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.setDrawLabels(false)

        chart.description = null
        val legend = chart.legend
        legend.isEnabled = false
        chart.setNoDataText(getString(R.string.no_data))

        // When a data set already exists, only its values are replaced and the chart is notified,
        // which keeps the earlier styling.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            (chart.data.getDataSetByIndex(0) as LineDataSet).values = values
            (chart.data).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.animateX(500)
            // Scrolls so the last index, values.size - 1, is in view.
            chart.moveViewToAnimated((values.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)
        } else {
            //设置数据1
            val set1 = LineDataSet(values, "")
            // A new set is not in HORIZONTAL_BEZIER mode by default, so this toggle selects the
            // smoothed bezier curve.
            set1.mode = if (set1.mode === LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.color = mContext.resources.getColor(R.color.c0) //设置折线的颜色
            set1.lineWidth = 3f //设置折线的宽
            set1.setDrawVerticalHighlightIndicator(true) //显示高亮显示的纵轴刻度线
            set1.setDrawHorizontalHighlightIndicator(false) //不显示高亮显示的横轴刻度线
            set1.highLightColor = mContext.resources.getColor(R.color.c0) //设置高亮线的颜色
            set1.highlightLineWidth = 2f //线的宽度
            set1.setDrawCircleHole(true) //绘制小圆圈内的圆心
            set1.setCircleColor(Color.WHITE) //设置圆圈的颜色
            set1.circleRadius = 6f //设置节点小圆的大小
            set1.circleHoleRadius = 3f //小圆圈大小
            set1.circleHoleColor = mContext.resources.getColor(R.color.c0) //小圆圈的颜色
            set1.valueTextSize = 14f //设置字体大小
            set1.setDrawFilled(true) //设置填充

            set1.fillDrawable = ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)
            val dataSets: MutableList<ILineDataSet> = ArrayList()
            dataSets.add(set1)
            //构建折线图数据
            val data = LineData(dataSets)
            // The new set is styled with the c0 color and a filled area, then attached and
            // animated like the update branch.
            chart.setData(data)
            chart.animateX(500)
            chart.moveViewToAnimated((values.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)
        }
    }

    /**
     * Shows the message in the error view, whose retry requests the list again.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    /**
     * A business error is shown the same way as a request error.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    companion object {
        /**
         * Returns a new fragment with no arguments on each call.
         */
        fun getInstance(): BMIChartFragmengt {
            return BMIChartFragmengt()
        }
    }

}
