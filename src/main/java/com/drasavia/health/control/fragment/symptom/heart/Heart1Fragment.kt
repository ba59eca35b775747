/*
 * Shows heart-rhythm screening results as a stacked bar chart, one bar per record, plus a pie
 * chart and text legend for the record the user selects, along with a count of risk factors.
 * initialization starts two presenter requests, and results return through the psAPI callbacks.
 * psAPIselectHiresearch fills the bar chart and wires bar taps to setClickBarchartFirst, which
 * redraws the pie through setPieChartData. setUiChange switches between hidden, data and no-data
 * layouts, and the click handlers open chat, report, risk-profile or web screens.
 */
package com.drasavia.health.control.fragment.symptom.heart

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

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
import com.drasavia.health.control.activity.report.ReportInterpretationActivity
import com.drasavia.health.control.activity.symptom.RiskProfileActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.HeartRateBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.healthtree.HeartRateContract
import com.drasavia.health.control.persenter.healthtree.HeartRatePersenter
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.fm_heart_1.*

import unnamed.SpUtil

/**
 * Serves as the view for both presenters, so their callbacks and the shared loading and error
 * hooks below all land here.
 */
class Heart1Fragment : BaseFragment(), OnSingleClickListener, HeartRateContract.View,
    GetFactorByDiseaseTypeContract.View {

    companion object {
        fun getInstance(): Heart1Fragment {
            val fragment = Heart1Fragment()
            return fragment
        }

        /**
         * Modes passed to setUiChange. Their values 0, 1 and 2 match the uitype codes in that
         * method's comment.
         */
        private const val UI_GONE_ALL = 0
        private const val UI_HASDATA = 1
        private const val UI_NODATA = 2
    }

    private lateinit var mUserInfoBean: UserInfoBean
    private lateinit var mHeartRatePersenter: HeartRatePersenter
    private lateinit var mGetFactorByDiseaseTypePersenter: GetFactorByDiseaseTypePersenter
    /**
     * One formatter instance is reused to build every x-axis date label in psAPIselectHiresearch.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun onLazyLoad() {
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    /**
     * Loads the stored user and builds both presenters with this fragment as their view, then
     * fires both requests at once. The heart-rate request uses the stored mUserInfoBean.pid, while
     * the factor request uses getUser().pid.
     */
    override fun initialization(bundle: Bundle?) {
        mUserInfoBean = SpUtil.getUserInfo(mContext)
        mHeartRatePersenter = HeartRatePersenter(mContext, this)
        mGetFactorByDiseaseTypePersenter = GetFactorByDiseaseTypePersenter(mContext, this)

        mHeartRatePersenter.APIselectHiresearch(mUserInfoBean.pid)
        // The same disease-type code 5 is passed to ReportInterpretationActivity and
        // RiskProfileActivity in onSingleClick.
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid, 5)
    }

    override fun setLayout(): Int {
        return R.layout.fm_heart_1
    }

    /**
     * Registers this fragment for the four clickable views, and onSingleClick tells them apart by
     * identity.
     */
    override fun bindEvent() {
        rl_report.setOnClickListener(this)
        rl_chat_doctor.setOnClickListener(this)
        rl_danger.setOnClickListener(this)
        tv_nodata_measure.setOnClickListener(this)
    }

    override fun onCreateView() {
        setUiChange(UI_GONE_ALL)
    }


    /**
     * Routes a click by comparing the view reference. A view not listed here does nothing.
     */
    override fun onSingleClick(v: View) {
        if (v == rl_chat_doctor) {
            ChatActivity.goIntent(mContext)
        } else if (v == rl_report) {
            ReportInterpretationActivity.goIntent(mContext, 5)
        } else if (v == rl_danger) {
            RiskProfileActivity.goIntent(mContext, 5)
        } else if (v == tv_nodata_measure) {
            // Opens the in-app web page from the no-data prompt. It is reachable only while
            // setUiChange(UI_NODATA) has made tv_nodata_measure visible.
            ShowH5Activity.goIntent(
                mContext,
                "..",
                "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                "华为穿戴-华为商城",
                true
            )
        }
    }
    /**
     * uitype  0 全部隐藏    1 有数据    2 无数据
     */
    private fun setUiChange(uitype: Int) {
        iv_nodata.visibility = View.GONE

        // UI_GONE_ALL leaves rl_chat_doctor untouched, so it keeps whatever visibility it had
        // before. The other two modes set it explicitly.
        when (uitype) {
            UI_GONE_ALL -> {
                iv_nodata.visibility = View.GONE
                tv_nodata_1.visibility = View.GONE
                tv_nodata_measure.visibility = View.GONE

                barchart.visibility = View.GONE
                cons_bar.visibility = View.GONE
            }
            UI_HASDATA -> {
                iv_nodata.visibility = View.GONE
                tv_nodata_1.visibility = View.GONE
                tv_nodata_measure.visibility = View.GONE

                barchart.visibility = View.VISIBLE
                cons_bar.visibility = View.VISIBLE
                rl_chat_doctor.visibility = View.VISIBLE
            }
            UI_NODATA -> {
                iv_nodata.visibility = View.VISIBLE
                tv_nodata_1.visibility = View.VISIBLE
                tv_nodata_measure.visibility = View.VISIBLE

                barchart.visibility = View.GONE
                cons_bar.visibility = View.GONE
                rl_chat_doctor.visibility = View.GONE
            }
        }
    }

    /**
     * Resets both charts to their no-data look first, so an empty or null result leaves no stale
     * bars or slices behind the no-data layout.
     */
    override fun psAPIselectHiresearch(dataList: MutableList<HeartRateBean>?) {
        ChartHelp.setBarChartNodata(mContext, barchart)
        ChartHelp.setPieChartNodata(mContext, statistic_pie_chart)

        if (null == dataList || dataList.isEmpty()) {
            setUiChange(UI_NODATA)
            return
        }
        setUiChange(UI_HASDATA)

        // Takes element 0 before the list is reversed, so the pie first shows the record that ends
        // up as the rightmost bar. For [A, B, C], A is shown, the bars become C, B, A at x = 0, 1,
        // 2, and the view scrolls to x = 2.
        val bean = dataList.get(0)
        setClickBarchartFirst(bean)
        // Reverses in place. The tap listener below reads this same list, so a bar's x index maps
        // straight to the reversed order.
        Collections.reverse(dataList) //倒序
        var entrys = ArrayList<BarEntry>()
        // Holds one x-axis label per bar. A record with an empty dateTime gets "" as its label.
        var strarry = arrayOfNulls<String>(dataList.size)
        dataList.forEachIndexed { index, bean ->
            run {
                // Each bar stacks five counts in a fixed order, and that order matches the five
                // colors and the five pie entries in setClickBarchartFirst.
                entrys.add(
                    BarEntry(
                        index.toFloat(), floatArrayOf(
                            bean.suspectedAtrialFibrillationNumber.toFloat(),
                            bean.highRiskSuspectedPrematureBeatNumber.toFloat(),
                            bean.mediumRiskSuspectedPrematureBeatNumber.toFloat(),
                            bean.irregularHeartRateNumber.toFloat(),
                            bean.noAbnormalitiesNumber.toFloat()
                        )
                    )
                )
                strarry.set(
                    index,
                    if (TextUtils.isEmpty(bean.dateTime)) "" else mXFormatTimeUtil.getMMdd3(
                        bean.dateTime,
                        false
                    )
                )
            }
        }


        //设置饼状图中心文字
        statistic_pie_chart.setCenterText("测量数据比例")
        statistic_pie_chart.setCenterTextColor(ContextCompat.getColor(mContext, R.color.c6))
        statistic_pie_chart.setCenterTextSize(14f)

        //点击柱状图切换饼状图数据
        barchart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // The entry's x equals its index in the reversed list. For example, tapping x = 0 in
            // the [C, B, A] case shows C.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    var bean = dataList.get(it.x.toInt())
                    setClickBarchartFirst(bean)
                }
            }

            override fun onNothingSelected() {
            }
        })


        var iAxisValueFormatter = IndexAxisValueFormatter()
        iAxisValueFormatter.setValues(strarry)
        barchart.xAxis.valueFormatter = iAxisValueFormatter


        var barDataSet1: BarDataSet? = null
        // When the chart already holds a data set, only the values of data set 0 are replaced and
        // the chart is notified. Colors and bar width set in the else branch carry over.
        if (barchart.data != null && barchart.data.dataSetCount > 0) {
            barDataSet1 = barchart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet1.values = entrys
            (barchart.data as BarData).notifyDataChanged()
            barchart.notifyDataSetChanged()
            barchart.animateY(500)
            //图表移动到x轴最后的位置
            barchart.moveViewToAnimated(
                (dataList.size - 1).toFloat(),
                0f,
                YAxis.AxisDependency.RIGHT,
                600
            )
        } else {
            // First load builds the data set with five colors, one per stack segment, hides value
            // labels and uses a bar width of 0.2 in x-axis units.
            barDataSet1 = BarDataSet(entrys, "")
            barDataSet1.setColors(
                Color.parseColor("#F24C45"),
                Color.parseColor("#F88C59"),
                Color.parseColor("#FBE237"),
                Color.parseColor("#617BE6"),
                Color.parseColor("#36D3C2")
            )
            var dataSets = java.util.ArrayList<IBarDataSet>()
            dataSets.add(barDataSet1)

            val data = BarData(dataSets)


            data.setDrawValues(false)//是否展示显示值
            data.barWidth = 0.2f
            barchart.setData(data)
            barchart.setFitBars(true)//使两侧的柱图完全可见
            barchart.animateY(500)
            //图表移动到x轴最后的位置
            barchart.moveViewToAnimated(
                (dataList.size - 1).toFloat(),
                0f,
                YAxis.AxisDependency.RIGHT,
                600
            )
        }
    }

    /**
     * Writes the record's title and five legend lines, then passes the same five counts, in the
     * bar-stack order, to the pie.
     */
    private fun setClickBarchartFirst(bean: HeartRateBean) {
        tv_statistic_item1.setText(bean.title)
        tv_pie_legend1.setText("疑似房颤：${bean.suspectedAtrialFibrillationNumber} 次")
        tv_pie_legend2.setText("早搏高危：${bean.highRiskSuspectedPrematureBeatNumber} 次")
        tv_pie_legend3.setText("早搏中危：${bean.mediumRiskSuspectedPrematureBeatNumber} 次")
        tv_pie_legend4.setText("不规则心律：${bean.irregularHeartRateNumber} 次")
        tv_pie_legend5.setText("正常心律：${bean.noAbnormalitiesNumber} 次")

        val data = listOf(
            PieEntry(bean.suspectedAtrialFibrillationNumber.toFloat()),
            PieEntry(bean.highRiskSuspectedPrematureBeatNumber.toFloat()),
            PieEntry(bean.mediumRiskSuspectedPrematureBeatNumber.toFloat()),
            PieEntry(bean.irregularHeartRateNumber.toFloat()),
            PieEntry(bean.noAbnormalitiesNumber.toFloat())
        )

        setPieChartData(data)
    }

    /**
     * 初始化饼状图数据
     */
    private fun setPieChartData(dataList: List<PieEntry>) {
        // Clears the old pie before setting new data, so each tap fully replaces the previous
        // slices.
        statistic_pie_chart.clear()
        val pieDataSet = PieDataSet(dataList, "")
        pieDataSet.setDrawIcons(false)


        // Uses the same five colors in the same order as the bar chart, so slices and bar segments
        // match.
        pieDataSet.setColors(
            Color.parseColor("#F24C45"),
            Color.parseColor("#F88C59"),
            Color.parseColor("#FBE237"),
            Color.parseColor("#617BE6"),
            Color.parseColor("#36D3C2")
        )

        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(false)
        statistic_pie_chart.data = pieData
        statistic_pie_chart.invalidate()
    }


    /**
     * A null or empty list returns early and leaves both danger texts as they were. Otherwise it
     * counts the factors whose factorStatus is 2. For statuses [2, 1, 2], the first line reads
     * "有2个危险因素".
     */
    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        if (null == dataList || dataList.isEmpty()) return
        var factorverno = 0
        for (bean in dataList) {
            if (bean.factorStatus == 2) {
                factorverno++
            }
        }
        tv_danger1.setText("有${factorverno}个危险因素")
        tv_danger2.setText("正在危害您的健康")
    }

    /**
     * Both presenters share this one dialog, and apiType is ignored. Whichever request reports
     * last sets whether it is shown.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Transport errors and business errors both surface only as a toast of msg. The charts keep
     * the no-data setup made in onCreateView.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
