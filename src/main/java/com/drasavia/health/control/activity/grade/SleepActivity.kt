/*
 * Screen for sleep readings: it asks SleepSnoringPersenter for up to 30 records when created, and
 * plots the list that comes back in psAPIsleepSnoringList. question2 feeds a line chart and
 * question1 a bar chart, and the ll_barchange button swaps which one is visible. The list is
 * reversed once before both charts are built, so the x index of each chart point is the list
 * index, and tapping a point reads that record back into the value and time text views.
 * setDataStatus and switchChart share the isBarChart flag, and together they decide which views
 * are visible.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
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
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.data.SleepSnoringBean
import com.drasavia.health.control.persenter.healthtree.SleepSnoringContract
import com.drasavia.health.control.persenter.healthtree.SleepSnoringPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.setSingleClickListener

import java.util.ArrayList
import java.util.Collections

/**
 * 睡眠评测
 */
@Deprecated("")
class SleepActivity : CommonGradingActivity(), SleepSnoringContract.View {

    companion object {
        /**
         * Opens this screen. It takes no extras, so everything it shows is loaded after creation.
         */
        fun goIntent(context: Context) {
            val intent = Intent(context, SleepActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initialization() {
        // Set before super.initialization() so that the value is already in place while the base
        // class runs its own setup.
        mType = 5
        super.initialization()
    }

    /**
     * The presenter takes this activity both as a Context and as the view that receives the psXxx
     * callbacks.
     */
    private val mSleepSnoringPersenter = SleepSnoringPersenter(this, this)

    /**
     * Chart visibility flag. It is flipped only by switchChart, so which chart shows depends on
     * how many times that method has run.
     */
    private var isBarChart = false

    override fun bindEvent() {
        super.bindEvent()
        findViewById<LinearLayout>(R.id.ll_barchange).setSingleClickListener {
            switchChart()
        }
        findViewById<ImageView>(R.id.iv_entry).setSingleClickListener {
            // 查看录入
            showEntryPop()
        }
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        // The no-data state is shown until the request below replies.
        setDataStatus(false)
        mSleepSnoringPersenter.APIsleepSnoringList(mUserInfo.pid, 30)
    }

    override fun addIncludeView1(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_sleep_1, null)
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_sleep_2, null)
    }

    /**
     * Retry after a load error: the loading layer is cleared, and the sleep list and the shared
     * base data are requested again with the same arguments as in onCreate.
     */
    override fun addOnLflErrorListenter() {
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        mSleepSnoringPersenter.APIsleepSnoringList(mUserInfo.pid, 30)
        loadConmmonData()
    }

    override fun psAPIgetRiskFactorLatestByFlag(data: LatestRiskFactorBean?) {
        super.psAPIgetRiskFactorLatestByFlag(data)
        // A null result leaves tv_msg as it is. setDataStatus(false) also writes tv_msg, so the
        // text shown is whichever of the two runs last.
        data?.let {
            findViewById<TextView>(R.id.tv_msg).text = it.controlObjective
        }
    }

    /**
     * 切换图表
     */
    private fun switchChart() {
        // Each call inverts the flag. The two visibility lines below depend on it, so exactly one
        // chart stays visible.
        isBarChart = !isBarChart
        findViewById<LineChart>(R.id.linechat).visibility = if (isBarChart) View.GONE else View.VISIBLE
        findViewById<BarChart>(R.id.barchart).visibility = if (isBarChart) View.VISIBLE else View.GONE
        if (isBarChart) {
            // The label and icon name the chart the button switches to, not the chart now on
            // screen.
            findViewById<TextView>(R.id.tv_bar_status).text = "血氧饱和度折线图"
            findViewById<ImageView>(R.id.iv_bar_status).setImageResource(R.mipmap.ic_linechart)
        } else {
            findViewById<TextView>(R.id.tv_bar_status).text = "AHI柱状图"
            findViewById<ImageView>(R.id.iv_bar_status).setImageResource(R.mipmap.ic_barchart)
        }
    }

    /**
     * 设置数据显示状态
     * @param status true 有数据 false 没有数据
     */
    private fun setDataStatus(status: Boolean) {
        if (status) {
            // The flag is toggled here rather than set. From the starting false, the first
            // successful load shows the bar chart, and every later successful load flips the chart
            // again.
            switchChart()
            findViewById<Group>(R.id.group1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE
        } else {
            findViewById<LineChart>(R.id.linechat).visibility = View.GONE
            findViewById<BarChart>(R.id.barchart).visibility = View.GONE
            findViewById<Group>(R.id.group1).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_msg).text = getString(R.string.no_huawei_data_tips)

            // A fresh listener is attached on each no-data call and replaces the previous one. Its
            // confirm button opens an external shop page in ShowH5Activity, and cancel does
            // nothing.
            findViewById<RelativeLayout>(R.id.rl_recommend).setSingleClickListener {
                showAlertDialog(
                    getString(R.string.tips), getString(R.string.go_huwei_mall_tips), "点击进入华为商城", "取消",
                    DialogInterface.OnClickListener { dialog, which ->
                        ShowH5Activity.goIntent(
                            this,
                            "..",
                            "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                            "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                            "华为穿戴-华为商城",
                            true
                        )
                    },
                    null,
                    false
                )
            }
        }
    }

    override fun psAPIsleepSnoringList(sleepSnoringList: MutableList<SleepSnoringBean>?) {
        // Both charts are reset to their no-data look first, so an empty reply never leaves old
        // points on screen.
        ChartHelp.setLineChartNodata(this, findViewById<LineChart>(R.id.linechat))
        ChartHelp.setBarChartNodata(this, findViewById<BarChart>(R.id.barchart))
        if (sleepSnoringList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_time).text = getString(R.string.no_data)
            setDataStatus(false)
        } else {
            setDataStatus(true)
            // Element 0 fills the headline values before the reversal below, and that reversal
            // moves it to the last x index.
            sleepSnoringList.get(0).run {
                findViewById<TextView>(R.id.tv_value_1).text = (question1).toString()
                findViewById<TextView>(R.id.tv_value_2).text = (question2).toString()
                findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd5(entryTime)
            }

            // 反转时间
            Collections.reverse(sleepSnoringList)

            setLineChart(sleepSnoringList)
            setBarChart(sleepSnoringList)
        }
    }

    /**
     * 设置折线图
     */
    private fun setLineChart(sleepSnoringList: MutableList<SleepSnoringBean>) {
        // 血氧饱和度数据源
        val entryList = ArrayList<Entry>()
        // The labels share indices with the entries, so IndexAxisValueFormatter maps x = i to the
        // date of record i.
        val labelList = arrayOfNulls<String>(sleepSnoringList.size)

        // 时间轴数据源
        var i = 0
        sleepSnoringList.forEach {
            entryList.add(Entry(i.toFloat(), it.question2.toFloat()))
            labelList[i++] = mXFormatTimeUtil.getMMdd2(it.entryTime)
        }

        val linechat = findViewById<LineChart>(R.id.linechat)

        // 查看一天的数据
        linechat.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    // The x value of an entry was its list index, so the record behind the tapped
                    // point can be found again here. This relies on the list not being changed
                    // after the chart is built.
                    val data = sleepSnoringList.get(e.x.toInt())
                    findViewById<TextView>(R.id.tv_value_1).text = (data.question1).toString()
                    findViewById<TextView>(R.id.tv_value_2).text = (data.question2).toString()
                    findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd5(data.entryTime)
                }
            }

            override fun onNothingSelected() {
            }
        })


        // 缩放
        if (entryList.size.div(5) >= 2) {
            linechat.zoomToCenter(
                entryList.size.div(5).toFloat(), 1f
            )
        }
        // 设置X轴数据格式处理
        val formatter = IndexAxisValueFormatter()
        formatter.values = labelList
        linechat.xAxis.valueFormatter = formatter

        // Update path: when the chart already has a data set from an earlier load, its first set
        // receives the new entries. Both notify calls are needed so that the data bounds and the
        // view are recalculated.
        if (linechat.data != null && linechat.data.dataSetCount > 0) {
            val lineDataSet = linechat.data.getDataSetByIndex(0) as LineDataSet
            lineDataSet.values = entryList
            linechat.data.notifyDataChanged()
            linechat.notifyDataSetChanged()
            linechat.animateX(500)
            linechat.moveViewToAnimated(
                entryList.size.toFloat() - 1, 0f, YAxis.AxisDependency.RIGHT, 600
            )
        } else {
            // First load: the styled data set comes from ChartHelp using colour c0 and the fill
            // drawable, and it becomes the chart's only data set.
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(
                ChartHelp.setLineStatus(
                    this,
                    entryList,
                    ContextCompat.getColor(linechat.context, R.color.c0),
                    ContextCompat.getDrawable(this, R.drawable.chart_fill_drawable)
                )
            )
            linechat.data = LineData(dataSets)
            linechat.animateX(500)
            // This scrolls so that the last index, the record that was element 0 before the
            // reversal, comes into view.
            linechat.moveViewToAnimated(
                entryList.size.toFloat() - 1, 0f, YAxis.AxisDependency.RIGHT, 600
            )
        }
    }

    /**
     * 设置柱状图
     */
    private fun setBarChart(sleepSnoringList: MutableList<SleepSnoringBean>) {
        val barEntries = ArrayList<BarEntry>()
        // This is built in the same way as the line chart's labels, so both x axes show the same
        // dates at the same indices.
        val labelList = arrayOfNulls<String>(sleepSnoringList.size)
        // 设置数据
        var i = 0
        sleepSnoringList.forEach {
            // Bar height is question1. The value text views use the same field, so a tapped bar
            // matches tv_value_1.
            barEntries.add(BarEntry(i.toFloat(), it.question1.toFloat()))
            labelList[i++] = mXFormatTimeUtil.getMMdd2(it.entryTime)
        }

        val barchart = findViewById<BarChart>(R.id.barchart)

        // 查看一天的数据
        barchart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    // This matches the line chart's listener, so tapping either chart shows the
                    // same record in the text views.
                    val data = sleepSnoringList.get(e.x.toInt())
                    findViewById<TextView>(R.id.tv_value_1).text = (data.question1).toString()
                    findViewById<TextView>(R.id.tv_value_2).text = (data.question2).toString()
                    findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd5(data.entryTime)
                }
            }

            override fun onNothingSelected() {
            }
        })

        // 设置X轴数据格式处理
        val formatter = IndexAxisValueFormatter()
        formatter.values = labelList
        barchart.xAxis.valueFormatter = formatter

        // 数据更新
        if (barchart.data != null && barchart.data.dataSetCount > 0) {
            // Only the entries are replaced here. The colour and stack label set on the first load
            // are kept.
            val barDataSet = barchart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.values = barEntries
            barchart.data.notifyDataChanged()
            barchart.notifyDataSetChanged()
            barchart.animateY(500)
            barchart.moveViewToAnimated(
                barEntries.size.toFloat() - 1, 0f, YAxis.AxisDependency.RIGHT, 600
            )
        } else {
            val barDataSet = BarDataSet(barEntries, "")
            barDataSet.setColors(ContextCompat.getColor(this, R.color.c_red))
            barDataSet.setStackLabels(arrayOf("AHI"))
            val chartDataSet = ArrayList<IBarDataSet>()
            chartDataSet.add(barDataSet)

            val data = BarData(chartDataSet)
            // Value labels are hidden above the bars. setFitBars then pads the x range so the
            // first and last bars are not cut in half.
            data.setDrawValues(false)

            barchart.data = data
            barchart.setFitBars(true)
            barchart.animateY(500)
            barchart.moveViewToAnimated(
                barEntries.size.toFloat() - 1, 0f, YAxis.AxisDependency.RIGHT, 600
            )
        }
    }

    /**
     * This and the next two overrides only pass their arguments to the base class, so loading and
     * error display work as in every grading screen.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        super.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        super.psShowErrorMsg(apiType, msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        super.psBusinessError(apiType, code, msg)
    }
}
