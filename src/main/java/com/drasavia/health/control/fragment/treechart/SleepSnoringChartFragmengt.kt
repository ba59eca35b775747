/*
 * Shows a user's snoring history as a two-line chart. onCreateView asks the presenter for the
 * list, and the presenter answers through psAPIsleepSnoringList with the data, or through the ps
 * error methods. Each record becomes one x position, with question1 on one line, question2 on the
 * other, and its entryTime formatted as the x label. Tapping a point copies that record's two
 * values into the text views. The lfl layout switches between loading, no data, error and cleared,
 * and its retry repeats the request through the presenter built in onCreateView.
 */
package com.drasavia.health.control.fragment.treechart

import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.drasavia.health.control.data.SleepSnoringBean
import com.drasavia.health.control.persenter.healthtree.SleepSnoringContract
import com.drasavia.health.control.persenter.healthtree.SleepSnoringPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_chat_sleepsnoring.*

import unnamed.SpUtil

class SleepSnoringChartFragmengt : BaseFragment(), OnSingleClickListener, SleepSnoringContract.View {


    companion object {
        /**
         * Returns a new fragment on each call and passes it no arguments.
         */
        fun getInstance() = SleepSnoringChartFragmengt()
    }

    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Set in onCreateView, and reading it before then throws, because it is lateinit.
     */
    private lateinit var mSleepSnoringPersenter: SleepSnoringPersenter


    override fun setLayout(): Int = R.layout.fragment_chat_sleepsnoring

    override fun initialization(bundle: Bundle?) {
    }

    override fun bindEvent() {
        iv_tips.setOnClickListener(this)
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retry after an error sends the same request as onCreateView, with the stored
                // user pid and the same count argument.
                mSleepSnoringPersenter!!.APIsleepSnoringList(SpUtil.getUserInfo(mContext).pid, 20)
            }
        })
    }

    override fun onCreateView() {
        mSleepSnoringPersenter = SleepSnoringPersenter(mContext, this)
        // The request is sent before lfl.show(), and the loading state stays until a callback
        // clears it or shows no data or an error.
        mSleepSnoringPersenter!!.APIsleepSnoringList(SpUtil.getUserInfo(mContext).pid, 20)
        lfl.show()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_tips -> {
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun psAPIsleepSnoringList(sleepSnoringList: MutableList<SleepSnoringBean>?) {
        // A null or empty result shows the no-data text and leaves the chart as it was.
        if (sleepSnoringList == null || sleepSnoringList!!.isEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        // Reverses the list in place, and the tap listener below reads this same list, so chart x
        // values stay valid indices into it.
        Collections.reverse(sleepSnoringList)
        // Before any tap, both labels show index 0, which is the leftmost point.
        tv_index_value1.text = sleepSnoringList!![0].question1.toString() + getString(R.string.times)
        tv_index_value2.text = sleepSnoringList!![0].question2.toString() + " " + "%"

        val entryList1 = ArrayList<Entry>()
        val entryList2 = ArrayList<Entry>()

        var i = 0
        // The loop gives each record the same x in both lines and the same slot in this label
        // array, so three records get x values 0, 1 and 2.
        val xAxisValue = arrayOfNulls<String>(sleepSnoringList!!.size)
        sleepSnoringList!!.forEach { item ->
            xAxisValue[i] = mXFormatTimeUtil.getMMdd(item.entryTime)
            entryList1.add(Entry(i.toFloat(), item.question1.toFloat()))
            entryList2.add(Entry(i.toFloat(), item.question2.toFloat()))
            ++i
        }
        lfl.clear()
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // 点击坐标点，显示该天对应的数据
                    val sleepSnoringBean = sleepSnoringList!![e!!.x.toInt()]
                    // e.x came from the loop index, so truncating it picks the record behind the
                    // tapped point.
                    tv_index_value1.text = sleepSnoringBean.question1.toString() + getString(R.string.times)
                    tv_index_value2.text = sleepSnoringBean.question2.toString() + " %"
                }
            }

            override fun onNothingSelected() {}
        })

        // Zooms in on x only when there are at least 10 points, by size / 5 with integer division,
        // so 12 points zoom 2 times and 27 points zoom 5 times.
        if (entryList1.size / 5 >= 2) {
            chart.zoomToCenter((entryList1.size / 5).toFloat(), 1f) // 动态放大 不是缩小
        }
        // Only horizontal scaling is left to the user, and double tap does not zoom.
        chart.setScaleYEnabled(false)
        chart.setScaleXEnabled(true)
        chart.setDoubleTapToZoomEnabled(false)
        //X轴----------------------------------------------------------
        chart.getXAxis().setDrawAxisLine(false)
        chart.getXAxis().setDrawGridLines(false)
        chart.getXAxis().setDrawLabels(true)
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
        // Granularity 1 keeps labels on whole x values, which the formatter maps to xAxisValue
        // slots.
        chart.getXAxis().setGranularity(1f)
        chart.getXAxis().setTextSize(12f)

        val xValueFormatter = IndexAxisValueFormatter()
        xValueFormatter.setValues(xAxisValue)

        chart.getXAxis().setValueFormatter(xValueFormatter)

        //Y轴----------------------------------------------------------
        chart.getAxisLeft().setDrawGridLines(false)
        chart.getAxisLeft().setDrawAxisLine(false)
        chart.getAxisLeft().setDrawLabels(false)
        chart.getAxisRight().setDrawGridLines(false)
        chart.getAxisRight().setDrawAxisLine(false)
        chart.getAxisRight().setDrawLabels(false)

        //不绘制描述信息
        chart.setDescription(null)
        //去除最下边的图例标签 设置了为false。
        val legend = chart.getLegend()
        legend.setEnabled(false)

        chart.setNoDataText(getString(R.string.no_data))
        // On a later load the two existing sets get the new values. Indices 0 and 1 exist because
        // the else branch always adds two sets.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            var lineDataSet1 = chart.getData().getDataSetByIndex(0) as LineDataSet
            var lineDataSet2 = chart.getData().getDataSetByIndex(1) as LineDataSet
            lineDataSet1.setValues(entryList1)
            lineDataSet2.setValues(entryList2)
            chart.getData().notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // 绘制曲线
            var dataSets = ArrayList<ILineDataSet>()
            // The first line uses color c0 and the second a fixed orange, each with its own fill
            // drawable.
            dataSets.add(setLineStatus(entryList1, mContext.resources.getColor(R.color.c0), ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable)))
            dataSets.add(setLineStatus(entryList2, Color.parseColor("#F08200"), ContextCompat.getDrawable(mContext, R.drawable.chart_fill_drawable2)))
            var lineData = LineData(dataSets)
            chart.setData(lineData)
        }
        chart.animateX(500) //立即执行动画
        // Scrolls so the last x position, the end of the reversed list, is in view after any zoom.
        chart.moveViewToAnimated((xAxisValue.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)
    }

    // 设置折线外观
    private fun setLineStatus(entryList: List<Entry>, color: Int, id: Drawable?): LineDataSet {
        // Empty label, since the legend is turned off.
        val dataSet = LineDataSet(entryList, "")
        // 设置折线的样式
        dataSet.setMode(if (dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER)  //设置曲线样式 圆弧
        dataSet.setColor(color)        //设置折线的颜色
        dataSet.setLineWidth(3f)    //设置折线的宽度
        dataSet.setDrawVerticalHighlightIndicator(true)  //绘制高亮时的十字线的纵线
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setHighLightColor(mContext.resources.getColor(R.color.c0))      //高亮线的颜色
        dataSet.setHighlightLineWidth(2f)
        //线上的点，
        dataSet.setDrawCircleHole(true) // 是否画小孔圆。 设置显示小圆点的话，就会是个空心圆点
        dataSet.setCircleColor(Color.WHITE)        //线上节点的颜色值
        dataSet.setCircleRadius(6f)  //节点半径大小
        dataSet.setCircleHoleRadius(3f)  //小圆孔半径大小
        dataSet.setCircleHoleColor(color)  //小圆孔颜色
        dataSet.setValueTextSize(14f)    //数值文本的大小
        //设置填充区域
        dataSet.setDrawFilled(true) //绘制填充区域
        dataSet.setFillDrawable(id) //设置填充区域的背景
        return dataSet
    }

    /**
     * Shows the message in lfl's error state, whose retry reruns the request, and apiType is not
     * used.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    /**
     * Business errors get the same error display, and the code is ignored.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }


    /**
     * Does nothing, because the loading state comes from lfl.show() in onCreateView.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }
}
