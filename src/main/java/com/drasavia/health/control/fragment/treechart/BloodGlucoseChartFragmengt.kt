/*
 * Loads the signed-in user's blood glucose history and draws it as three line series on an
 * MPAndroidChart LineChart. onCreateView builds the presenter, sends the first request and shows
 * the loading layout. The presenter's result comes back through psAPIbloodGlucoseList, which fills
 * the three header text views, builds the series and sets up the chart. Error callbacks and the
 * retry click on the same loading layout form the failure path. The data list is shared with the
 * chart's selection listener, so tapping a point refreshes the header from that record.
 */
package com.drasavia.health.control.fragment.treechart

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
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
import com.drasavia.health.control.data.BloodGlucoseListBean
import com.drasavia.health.control.persenter.healthtree.BloodGlucoseListContract
import com.drasavia.health.control.persenter.healthtree.BloodGlucoseListPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fragment_chat_bloodglucose.*

import unnamed.SpUtil

class BloodGlucoseChartFragmengt : BaseFragment(), BloodGlucoseListContract.View,
    OnSingleClickListener {
    companion object {
        fun getInstance(): BloodGlucoseChartFragmengt = BloodGlucoseChartFragmengt()
    }

    /**
     * lateinit, so it is only safe to use after onCreateView has run; bindEvent's retry callback
     * relies on that.
     */
    private lateinit var mBloodGlucoseListPersenter: BloodGlucoseListPersenter
    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun initialization(savedInstanceState: Bundle?) {}
    override fun onCreateView() {
        mBloodGlucoseListPersenter = BloodGlucoseListPersenter(mContext, this)
        // The request passes the stored user's pid and 20; the retry in bindEvent repeats these
        // same arguments.
        mBloodGlucoseListPersenter.APIbloodGlucoseList(SpUtil.getUserInfo(mContext).pid, 20)
        // The loading layout stays up until a result callback replaces it with showNoData,
        // showError or clear.
        lfl.show()
    }

    /**
     * Routes the plain View click to the interface's default onClick, which decides whether to
     * dispatch onSingleClick.
     */
    override fun onClick(v: View?) = super<OnSingleClickListener>.onClick(v)
    override fun onSingleClick(v: View) {
        when (v) {
            iv_tips -> {}
        }
    }

    override fun bindEvent() {
        iv_tips.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retry sends the same request again with the same arguments.
                mBloodGlucoseListPersenter.APIbloodGlucoseList(
                    SpUtil.getUserInfo(mContext).pid,
                    20
                )
            }
        })
    }

    override fun setLayout(): Int = R.layout.fragment_chat_bloodglucose
    override fun onLazyLoad() {}
    override fun psShowLoading(apiType: String, visiable: Boolean) {}
    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun psAPIbloodGlucoseList(bloodGlucoseList: MutableList<BloodGlucoseListBean>) {
        // An empty list shows the no-data state and returns early, so every later [0] index and
        // the loop below always have at least one element.
        if (bloodGlucoseList.isEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        } else {
            // reverse() works in place on the presenter's list. The header, the x positions and
            // the selection listener below all read this same reversed order.
            bloodGlucoseList.reverse()
            tv_index_value1.text = "${bloodGlucoseList[0].question1} %"
            tv_index_value2.text = "${bloodGlucoseList[0].question2} mmol/l"
            tv_index_value3.text = "${bloodGlucoseList[0].question3} mmol/l"
        }

        val dataEntries1 = ArrayList<Entry>()
        val dataEntries2 = ArrayList<Entry>()
        val dataEntries3 = ArrayList<Entry>()
        // Sized to the list and filled slot by slot in the loop, so the label for x = i is the
        // MMdd date of record i.
        val xAxisValues = arrayOfNulls<String>(bloodGlucoseList.size)
        for ((i, bean) in bloodGlucoseList.withIndex()) {
            xAxisValues[i] = mXFormatTimeUtil.getMMdd(bean.entryTime)
            // x is the list index, not a time value, so the listener can turn entry.x back into a
            // list position.
            val dataEntry1 = Entry(i.toFloat(), bean.question1.toFloat())
            val dataEntry2 = Entry(i.toFloat(), bean.question2.toFloat())
            val dataEntry3 = Entry(i.toFloat(), bean.question3.toFloat())
            dataEntries1.add(dataEntry1)
            dataEntries2.add(dataEntry2)
            dataEntries3.add(dataEntry3)
        }
        // Clears the loading layout so the chart shows once data is ready.
        lfl.clear()
        chart.let {
            it.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    e?.let {
                        // x was set from the index i, so toInt() gives back the record's position
                        // in the reversed list.
                        val bean = bloodGlucoseList[it.x.toInt()]
                        tv_index_value1.text = "${bean.question1} %"
                        tv_index_value2.text = "${bean.question2} mmol/l"
                        tv_index_value3.text = "${bean.question3} mmol/l"
                    }
                }
            })
            // Zooms only when there are at least 10 points. For example, 23 entries give 23 / 5 =
            // 4, so the X axis is scaled 4x around the center; 9 entries give 1 and no zoom.
            if ((dataEntries1.size / 5) >= 2) {
                it.zoomToCenter((dataEntries1.size / 5).toFloat(), 1f)
            }
            it.setScaleYEnabled(false)
            it.setScaleXEnabled(true)
            it.setDoubleTapToZoomEnabled(false)

            // x坐标轴显示相关
            it.xAxis.setDrawAxisLine(false)//x轴线是否显示
            it.xAxis.setDrawGridLines(false)//x轴网格线是否显示
            it.xAxis.setDrawLabels(true)//x标签是否显示
            it.xAxis.position = XAxis.XAxisPosition.BOTTOM
            // A granularity of 1 keeps one label per whole index, matching the integer x values
            // that IndexAxisValueFormatter maps to dates.
            it.xAxis.granularity = 1f
            it.xAxis.textSize = 12f

            // 设置刻度的显示格式
            val formatter = IndexAxisValueFormatter()
            formatter.setValues(xAxisValues)
            it.xAxis.valueFormatter = formatter

            // 左坐标轴显示相关
            it.axisLeft.setDrawGridLines(false)
            it.axisLeft.setDrawAxisLine(false)
            it.axisLeft.setDrawLabels(false)

            // 右坐标轴显示相关
            it.axisRight.setDrawGridLines(false)
            it.axisRight.setDrawAxisLine(false)
            it.axisRight.setDrawLabels(false)

            // 折线图描述隐藏
            it.description = null

            // 图例隐藏
            val l = it.legend
            l.isEnabled = false

            it.setNoDataText(getString(R.string.no_data))

            // When the chart already holds data, the existing sets are reused by index 0 to 2 and
            // their values are swapped in. This branch expects all three sets that the else branch
            // creates.
            if (it.data != null && it.data.dataSetCount > 0) {
                val data: LineDataSet = it.data.getDataSetByIndex(0) as LineDataSet
                val data2: LineDataSet = it.data.getDataSetByIndex(1) as LineDataSet
                val data3: LineDataSet = it.data.getDataSetByIndex(2) as LineDataSet
                data.values = dataEntries1
                data2.values = dataEntries2
                data3.values = dataEntries3
                // Both notify calls are needed: the first recomputes the data bounds, the second
                // makes the chart recalculate before it redraws.
                it.data.notifyDataChanged()
                it.notifyDataSetChanged()
            } else {
                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(setLineStatus(dataEntries1, mContext.resources.getColor(R.color.c0), ContextCompat.getDrawable(mContext,R.drawable.chart_fill_drawable)))
                dataSets.add(setLineStatus(dataEntries2, Color.parseColor("#F08200"), ContextCompat.getDrawable(mContext,R.drawable.chart_fill_drawable2)))
                dataSets.add(setLineStatus(dataEntries3, Color.parseColor("#6F8CFF"), ContextCompat.getDrawable(mContext,R.drawable.chart_fill_drawable3)))
                val lineData = LineData(dataSets)
                it.data = lineData
            }

            chart.animateX(500)
            // Scrolls the visible window to the last index, for example x = 11 for 12 records.
            // This shows the end of the reversed list, moving over 600 ms.
            chart.moveViewToAnimated(
                bloodGlucoseList.size.toFloat() - 1,
                0f,
                YAxis.AxisDependency.RIGHT,
                600
            )
        }
    }

    /**
     * Builds one styled series from the given entries, using the color for the line, the circle
     * holes and the fill gradient. The highlight color is fixed to c0 for every series.
     */
    private fun setLineStatus(entryList: List<Entry>, color: Int, fillDrawable: Drawable?): LineDataSet {
        val lineDataSet = LineDataSet(entryList, "")
        // A new LineDataSet starts in LINEAR mode in MPAndroidChart, so this toggle always picks
        // HORIZONTAL_BEZIER here.
        lineDataSet.mode = if (lineDataSet.mode == LineDataSet.Mode.HORIZONTAL_BEZIER)
            LineDataSet.Mode.LINEAR
        else
            LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.color = color
        lineDataSet.lineWidth = 3f //设置线的宽度
        lineDataSet.setDrawVerticalHighlightIndicator(true)//是否绘制高亮的垂直线
        lineDataSet.setDrawHorizontalHighlightIndicator(false)//是否绘制高亮的水平线
        lineDataSet.highLightColor = mContext.resources.getColor(R.color.c0) //设置高亮线的颜色
        lineDataSet.highlightLineWidth = 2f //设置高亮线的宽度
        // With a white circle and a series-colored hole, each point shows as a white ring, since
        // the 3f hole sits inside the 6f radius.
        lineDataSet.setDrawCircleHole(true)//设置点是否空心
        lineDataSet.setCircleColor(Color.WHITE)
        lineDataSet.circleRadius = 6f//设置小圆点的半径
        lineDataSet.circleHoleRadius = 3f//设置空心圆的半径
        lineDataSet.setCircleHoleColor(color)
        lineDataSet.valueTextSize = 14f//设置点上面的文字大小
        lineDataSet.setDrawFilled(true)//开启线条面积填充
        lineDataSet.fillDrawable = fillDrawable//填充颜色渐变
        return lineDataSet
    }
}
