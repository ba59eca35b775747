/*
 * Shows a screen of atrial-fibrillation (AF) detection results for the current user, built from
 * five presenters that call back into this activity through their View interfaces. On create,
 * every result section is hidden and only the latest-diagnosis request runs. Its callback starts
 * the statistics, risk-trend and history requests, then picks the no-data, no-AF or AF layout from
 * the response flags. The statistics callback fills a stacked bar chart with one bar per record,
 * and tapping a bar redraws the pie chart and legend for that record. All requests share one
 * loading dialog and one error path that logs and shows a toast.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.message.ChatActivity
import com.drasavia.health.control.adapter.aiaf.AiafHistory3RvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AIAFLastedInfoBean
import com.drasavia.health.control.data.AIAFTrendBean
import com.drasavia.health.control.data.AiAfWarnBean
import com.drasavia.health.control.data.HiresearchBean
import com.drasavia.health.control.data.PageAIAFLastedInfoBean
import com.drasavia.health.control.persenter.aiaf.GetAiAfWarnTrendIF
import com.drasavia.health.control.persenter.aiaf.GetAiAfWarnTrendPersenter
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPageIF
import com.drasavia.health.control.persenter.aiaf.MafaSelectAiAfWInfoPagePersenter
import com.drasavia.health.control.persenter.aiaf.SelectHiresearchIF
import com.drasavia.health.control.persenter.aiaf.SelectHiresearchPersenter
import com.drasavia.health.control.persenter.symptom.GetAiAfTrendIF
import com.drasavia.health.control.persenter.symptom.GetAiAfTrendPersenter
import com.drasavia.health.control.persenter.symptom.GetLastedInfoByDateMAFAIF
import com.drasavia.health.control.persenter.symptom.GetLastedInfoByDateMAFAPersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_aiaf3.*
import kotlinx.android.synthetic.main.activity_aiaf3.view.*

/**
 * 人工智能房颤检测页面
 */
class AiAF3Activity : BaseActivity(), OnSingleClickListener, GetLastedInfoByDateMAFAIF.View,
    SelectHiresearchIF.View, GetAiAfTrendIF.View, GetAiAfWarnTrendIF.View, MafaSelectAiAfWInfoPageIF.View {

    private val mXFormatTimeUtil = XFormatTimeUtil()
    // The history adapter is created once and reused; the history callback clears it before adding
    // records, so a repeated response replaces the list rather than appending to it.
    private val mAiafHistory3RvAdapter = AiafHistory3RvAdapter(this)

    // Each presenter is given this activity twice, once as the Context and once as the View
    // interface whose ps* callbacks receive its results.
    private val mGetLastedInfoByDateMAFAPersenter = GetLastedInfoByDateMAFAPersenter(this, this)
    private val mSelectHiresearchPersenter = SelectHiresearchPersenter(this, this)
    private val mGetAiAfTrendPersenter = GetAiAfTrendPersenter(this, this)
    private val mGetAiAfWarnTrendPersenter = GetAiAfWarnTrendPersenter(this, this)
    private val mMafaSelectAiAfWInfoPagePersenter = MafaSelectAiAfWInfoPagePersenter(this, this)

    companion object {
        // Layout states passed to uiChange; the values only need to be distinct, since uiChange
        // compares against these constants alone.
        private const val NO_DATA = 0
        private const val NO_AF = 1
        private const val HSA_AF = 2

        // Starts this screen with a plain intent and no extras, so all data comes from the
        // requests made after creation.
        fun goIntent(context: Context) {
            val intent = Intent(context, AiAF3Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_aiaf3)
    }

    override fun initialization() {
        // A vertical linear list for the history records that psAPImafaSelectAiAfWInfoPage fills.
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAiafHistory3RvAdapter
    }

    override fun bindEvent() {
        // Records an analytics event each time the screen's events are bound.
        MobclickAgent.onEvent(this, "umenga_4 ")
        iv_back.setOnClickListener(this)
        tv_go_huawei_shop.setOnClickListener(this)
        rl_help_1.setOnClickListener(this)
        rl_help_2.setOnClickListener(this)
        rl_help_3.setOnClickListener(this)
        tv_no.setOnClickListener(this)
        tv_yes.setOnClickListener(this)
        tv_af_more.setOnClickListener(this)
        // The trend link lives inside the statistics include, so it is reached through the
        // include's view rather than the activity layout directly.
        inlcude_statistics.tv_to_trend.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        // All data sections start hidden and are shown only by the callbacks that find data for
        // them, so a failed or empty request leaves its section invisible.
        inlcude_statistics.visibility = View.GONE
        inlcude_trend.visibility = View.GONE
        ll_history.visibility = View.GONE
        cons_take_medicine.visibility = View.GONE
        inlcude_trend.tv_to_statistics.visibility = View.GONE

        // 隐藏界面等待数据展示完
        uiChange(NO_DATA)

        // 获取最新诊断信息
        mGetLastedInfoByDateMAFAPersenter.APmafaGetLastedInfoByDate(mXFormatTimeUtil.getNowTime2(), mUserInfo.pid)
    }

    // Dispatches clicks by comparing the clicked view with each known view; the single-click
    // listener is meant to filter repeated rapid taps.
    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == tv_go_huawei_shop) {
            // Opens an in-app web page, passing a title, the same URL twice and a trailing true
            // flag to ShowH5Activity.
            ShowH5Activity.goIntent(
                this,
                "..",
                "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                "华为穿戴-华为商城", true
            )
        } else if (v == rl_help_1) {
            cal301()
        } else if (v == rl_help_2) {
            ChatActivity.goIntent(this)
        } else if (v == rl_help_3) {
            AFHowToDoActivity.goIntent(this)
        } else if (v == tv_no || v == tv_yes) {
            // 服药选择按钮暂无操作
        } else if (v == inlcude_statistics.tv_to_trend) {
            // Swaps the statistics panel for the trend panel; the reverse swap is registered in
            // psAPImafaSelectHiresearch only when statistics data exists.
            inlcude_statistics.visibility = View.GONE
            inlcude_trend.visibility = View.VISIBLE
        } else if (v == tv_af_more) {
            AiAFListActivity.goIntent(this)
        }
    }

    /**
     * 弹出框显示客服电话
     */
    private fun cal301() {
        showAlertDialog(
            getString(R.string.consumer_hotline),
            getString(R.string.ple_call_phone),
            getString(R.string.go_call_phone),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ ->
                val btnIntent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number already filled in and leaves the
                // call to the user.
                btnIntent.data = Uri.parse("tel:4000000000")
                startActivity(btnIntent)
            }, null, true
        )
    }

    // Hides all four state views first, then shows only those the given type needs, so calling it
    // repeatedly never leaves views from an earlier state visible; NO_AF and HSA_AF show the same
    // two views, and an unknown type leaves all four hidden.
    private fun uiChange(type: Int) {
        cons_nodata.visibility = View.GONE
        cons_af.visibility = View.GONE
        ll_help.visibility = View.GONE
        tv_nodata_tips.visibility = View.GONE

        when (type) {
            NO_DATA -> {// 数据为空
                cons_nodata.visibility = View.VISIBLE
                ll_help.visibility = View.VISIBLE
                tv_nodata_tips.visibility = View.VISIBLE
            }
            NO_AF -> {// 无房颤
                cons_af.visibility = View.VISIBLE
                ll_help.visibility = View.VISIBLE
            }
            HSA_AF -> {// 有房颤
                cons_af.visibility = View.VISIBLE
                ll_help.visibility = View.VISIBLE
            }
        }
    }

    override fun psAPmafaGetLastedInfoByDate(data: AIAFLastedInfoBean?) {
        // The three follow-up requests run before the null check, so statistics, risk trend and
        // history load even when the latest-diagnosis response is null. The statistics range comes
        // from two getNowTime4 values that differ only in the third argument, -7 against 0.
        // History asks for page 1 with 30 records, bounded by getNowTime6 values built the same
        // way.
        mSelectHiresearchPersenter.APImafaSelectHiresearch(
            mUserInfo.pid,
            mXFormatTimeUtil.getNowTime4(0, 0, -7),
            mXFormatTimeUtil.getNowTime4(0, 0, 0)
        )
        // 风险趋势
        mGetAiAfWarnTrendPersenter.APIgetAiAfWarnTrend(mUserInfo.pid)
        // 历史
        mMafaSelectAiAfWInfoPagePersenter.APImafaSelectAiAfWInfoPage(
            1,
            30,
            mUserInfo.pid,
            mXFormatTimeUtil.getNowTime6(0, 0, -7, 0, 0),
            mXFormatTimeUtil.getNowTime6(0, 0, 0, 0, 0)
        )

        // On a null response the layout keeps the NO_DATA state set during creation.
        if (data == null) return
        // 判断是否有数据
        if (data.flag == 0) {
            uiChange(NO_DATA)
        } else {
            tv_title.text = data.warningCopyWritingVo.title
            tv_title2.text = data.warningCopyWritingVo.content
            tv_tips.text = data.warningCopyWritingVo.tip

            // 判断是否有房颤
            if (data.afFlag == 0) {
                uiChange(NO_AF)
            } else {
                uiChange(HSA_AF)

                // 房颤情况下是否需要展示服药提醒
                if (data.writeFlag == 0) {// 显示
                    cons_take_medicine.visibility = View.VISIBLE
                } else {// 隐藏
                    cons_take_medicine.visibility = View.GONE
                }
            }
        }
    }

    override fun psAPImafaSelectHiresearch(dataList: List<HiresearchBean>?) {
        // Both charts are reset to their no-data look before the empty check, so an empty or null
        // list clears anything drawn earlier.
        ChartHelp.setBarChartNodata(this, statistics_bar_chart)
        ChartHelp.setPieChartNodata(this, statistic_pie_chart)

        if (dataList.isNullOrEmpty()) return

        tv_to_statistics.visibility = View.VISIBLE
        inlcude_trend.tv_to_statistics.setSingleClickListener {
            inlcude_statistics.visibility = View.VISIBLE
            inlcude_trend.visibility = View.GONE
        }

        // The list is reversed, so index 0, which feeds the first bar and the first pie, is the
        // last record the server sent. With records [a, b, c] the bars run c, b, a at x = 0, 1, 2,
        // and the pie starts on c.
        val dataList = dataList.reversed()
        setClickBarchartFirst(dataList[0])

        // 柱状图数据
        val barEntries = ArrayList<BarEntry>()
        val labelList = arrayOfNulls<String>(dataList.size)
        // Each bar stacks five counts in a fixed order that must match the five colors set below
        // and the pie entries in setClickBarchartFirst. Its x value is the list index, which the
        // selection listener turns back into a record.
        dataList.forEachIndexed { index, item ->
            barEntries.add(
                BarEntry(
                    index.toFloat(), floatArrayOf(
                        item.suspectedAtrialFibrillationNumber.toFloat(),
                        item.highRiskSuspectedPrematureBeatNumber.toFloat(),
                        item.mediumRiskSuspectedPrematureBeatNumber.toFloat(),
                        item.irregularHeartRateNumber.toFloat(),
                        item.noAbnormalitiesNumber.toFloat()
                    )
                )
            )
            labelList[index] = item.dateTime
        }

        statistic_pie_chart.centerText = "测量数据比例"
        statistic_pie_chart.setCenterTextColor(ContextCompat.getColor(this, R.color.c6))
        statistic_pie_chart.setCenterTextSize(14f)

        statistics_bar_chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e == null) return
                // e.x was set from the index, so toInt() maps a tapped bar straight to its record
                // in the reversed list, and the pie and legend switch to it.
                setClickBarchartFirst(dataList[e.x.toInt()])
            }

            override fun onNothingSelected() {
            }

        })

        // 更新x轴标的值
        val defaultFormatter = IndexAxisValueFormatter()
        defaultFormatter.values = labelList
        val xAxis: XAxis = statistics_bar_chart.getXAxis()
        xAxis.valueFormatter = defaultFormatter

        // When the chart already holds a data set, only its entries are swapped, keeping the
        // colors and width set on first build; otherwise a new data set is created.
        if ((statistics_bar_chart.data != null) &&
            (statistics_bar_chart.data.dataSetCount > 0)
        ) {

            val bcData = statistics_bar_chart.data.getDataSetByIndex(0)
            (bcData as BarDataSet).values = barEntries
            statistics_bar_chart.data.notifyDataChanged()
            statistics_bar_chart.notifyDataSetChanged()
            statistics_bar_chart.animateY(10 * 50)
            // Scrolls to the last bar, x = size - 1, over 600 ms, while animateY grows the bars
            // over 500 ms.
            statistics_bar_chart.moveViewToAnimated((barEntries.size - 1).toFloat(), .0f, YAxis.AxisDependency.RIGHT, 600)
        } else {
            val barDataSet = BarDataSet(barEntries, "")
            barDataSet.setColors(
                Color.parseColor("#F24C45"),
                Color.parseColor("#F88C59"),
                Color.parseColor("#FBE237"),
                Color.parseColor("#617BE6"),
                Color.parseColor("#36D3C2"))

            var dataSets = mutableListOf<IBarDataSet>()
            dataSets.add(barDataSet)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            // A bar width of 0.2 on a spacing of one x unit per record leaves wide gaps;
            // setFitBars stops the end bars from being cut off at the axis edges.
            data.barWidth = .2f
            statistics_bar_chart.data = data
            statistics_bar_chart.setFitBars(true)
            statistics_bar_chart.animateY(10 * 50)
            statistics_bar_chart.moveViewToAnimated((barEntries.size - 1).toFloat(), .0f, YAxis.AxisDependency.RIGHT, 600)
        }
    }

    // Legend lines follow the same five-category order as the pie entries, so legend item n
    // matches slice color n.
    private fun setClickBarchartFirst(data: HiresearchBean) {
        tv_statistic_item1.text = data.title
        tv_pie_legend1.text = "疑似房颤：${data.suspectedAtrialFibrillationNumber} 次"
        tv_pie_legend2.text = "早搏高危：${data.highRiskSuspectedPrematureBeatNumber} 次"
        tv_pie_legend3.text = "早搏中危：${data.mediumRiskSuspectedPrematureBeatNumber} 次"
        tv_pie_legend4.text = "不规则心律：${data.irregularHeartRateNumber} 次"
        tv_pie_legend5.text = "正常心律：${data.noAbnormalitiesNumber} 次"

        setPieChartData(
            listOf(
                PieEntry(data.suspectedAtrialFibrillationNumber.toFloat()),
                PieEntry(data.highRiskSuspectedPrematureBeatNumber.toFloat()),
                PieEntry(data.mediumRiskSuspectedPrematureBeatNumber.toFloat()),
                PieEntry(data.irregularHeartRateNumber.toFloat()),
                PieEntry(data.noAbnormalitiesNumber.toFloat())
            )
        )
    }

    private fun setPieChartData(dataList: List<PieEntry>) {
        // The pie is cleared and rebuilt with a fresh data set on every selection instead of being
        // updated in place.
        statistic_pie_chart.clear()
        val pieDataSet = PieDataSet(dataList, "")
        pieDataSet.setDrawIcons(false)

        pieDataSet.setColors(
            Color.parseColor("#F24C45"),
            Color.parseColor("#F88C59"),
            Color.parseColor("#FBE237"),
            Color.parseColor("#617BE6"),
            Color.parseColor("#36D3C2"))

        val data = PieData(pieDataSet)
        data.setDrawValues(false)
        statistic_pie_chart.data = data
        statistic_pie_chart.invalidate()
    }

    override fun psAPgetAiAfTrend(data: AIAFTrendBean?) {
    }

    override fun psAPIgetAiAfWarnTrend(data: AiAfWarnBean?) {
        if (data == null) return

        // The risk-trend data goes unchanged to the custom view inside the trend include, which
        // does all its drawing.
        inlcude_trend.xjw_rtv.setRiskData(data)
    }

    override fun psAPImafaSelectAiAfWInfoPage(data: PageAIAFLastedInfoBean?) {
        data ?: return
        // History is shown only when records exist, and the trend panel is made visible together
        // with it.
        if (data.records.isNullOrEmpty()) return

        ll_history.visibility = View.VISIBLE
        inlcude_trend.visibility = View.VISIBLE

        mAiafHistory3RvAdapter.clearAll()
        mAiafHistory3RvAdapter.addData(data.records)
    }

    /**
     * 显示等待框
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // One dialog serves every request and apiType is ignored, so the first request to finish
        // can hide the dialog while others are still loading.
        showLoadingDialog(visiable)
    }

    /**
     * 请求数据异常
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Network failures and business errors are handled the same way: the message is logged
        // with its apiType and shown to the user, and the affected section stays hidden.
        Jlog.e(TAG, "apiType:$apiType   msg:$msg")
        showToast(msg)
    }

    /**
     * 业务返回错误
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG, "apiType:$apiType   msg:$msg")
        showToast(msg)
    }
}
