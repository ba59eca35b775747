/*
 * Shows a sleep screen that asks two presenters for the user's AHI and blood-oxygen records and
 * their risk factors, then draws the records as a bar chart with a detail panel. initialization
 * creates both presenters, hides every content view and sends both requests with the user's pid.
 * The presenters answer through the ps* callbacks. psAPIgetAhiAndSpo2 picks the empty or the data
 * layout, fills the panel, reverses the list and charts it, and tapping a bar refills the panel
 * from that bar's record. psAPIgetFactorByDiseaseType counts the factors that have status 2 for
 * the risk text.
 */
package com.drasavia.health.control.fragment.symptom.sleep

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.message.ChatActivity
import com.drasavia.health.control.activity.report.ReportInterpretationActivity
import com.drasavia.health.control.activity.symptom.RiskProfileActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.AhiAndSpo2Bean
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.persenter.symptom.GetAhiAndSpo2Contract
import com.drasavia.health.control.persenter.symptom.GetAhiAndSpo2Persenter
import com.drasavia.health.control.utils.MAFA_LINGDE_BUY
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fm_sleep1.*
import java.util.ArrayList
import java.util.Collections

/**
 * The fragment is the view for both presenter contracts and also the single-click listener for the
 * five views bound in bindEvent.
 */
class Sleep1Fragment : BaseFragment(), OnSingleClickListener, GetAhiAndSpo2Contract.View, GetFactorByDiseaseTypeContract.View {

    companion object {
        /**
         * Returns a new instance on each call. The fragment takes no arguments.
         */
        fun getInstance() : Sleep1Fragment {
            return Sleep1Fragment()
        }
    }

    /**
     * One formatter serves both the chart's date labels and the minute count behind the sleep
     * duration.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()//时间对象
    /**
     * Set in initialization. Reading either presenter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGetAhiAndSpo2Persenter: GetAhiAndSpo2Persenter //获取图表数据
    private lateinit var mGetFactorByDiseaseTypePersenter : GetFactorByDiseaseTypePersenter//获取危险因素


    //ui变化
    private val GONE_ALL : Int = 0
    /**
     * These are the states passed to uiChangeByData. Any value other than NO_DATA or HSA_DATA,
     * such as GONE_ALL, leaves every listed view hidden.
     */
    private val NO_DATA : Int = 1
    private val HSA_DATA : Int = 2

    override fun setLayout(): Int {
        return R.layout.fm_sleep1
    }

    override fun onCreateView() {
    }

    override fun onLazyLoad() {
    }

    /**
     * The content views are hidden before the requests go out, so neither the empty nor the data
     * layout shows while results are pending.
     */
    override fun initialization(bundle: Bundle?) {
        mGetAhiAndSpo2Persenter = GetAhiAndSpo2Persenter(mContext, this)
        mGetFactorByDiseaseTypePersenter = GetFactorByDiseaseTypePersenter(mContext, this)
        uiChangeByData(GONE_ALL)
        mGetAhiAndSpo2Persenter.APIgetAhiAndSpo2(getUser().pid)
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(getUser().pid, 6)
    }

    override fun bindEvent() {
        rl_chat_doctor.setOnClickListener(this)
        rl_report.setOnClickListener(this)
        rl_danger.setOnClickListener(this)
        tv_nodata_measure.setOnClickListener(this)
        iv_mafa_lingde.setOnClickListener(this)
    }

    /**
     * Compares the clicked view against the bound views one by one. A view that matches none of
     * them does nothing.
     */
    override fun onSingleClick(v: View) {
        if (v == rl_chat_doctor) {
            ChatActivity.goIntent(mContext)
        } else if (v == rl_report) {
            ReportInterpretationActivity.goIntent(mContext, 6)
        } else if (v == rl_danger) {
            RiskProfileActivity.goIntent(mContext, 6)
        } else if (v == tv_nodata_measure) {
            //去测量
            ShowH5Activity.goIntent(mContext, "..", "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer", "华为穿戴-华为商城", true)
        }else if (v == iv_mafa_lingde) {
            ShowH5Activity.goIntent(mContext, "", MAFA_LINGDE_BUY, "", "", true)
        }
    }

    /**
     * ui变化
     */
    private fun uiChangeByData(type :Int){
        // Everything is hidden first, so each call starts from the same state and only the chosen
        // group is shown again.
        iv_nodata.visibility = View.GONE
        tv_nodata_1.visibility = View.GONE
        tv_nodata_measure.visibility = View.GONE
        ll_all_time.visibility = View.GONE
        tv_all_time.visibility = View.GONE
        barchart.visibility = View.GONE
        ll_all_value.visibility = View.GONE
        tv_tips_1.visibility = View.GONE
        tv_tips_2.visibility = View.GONE
        if (type == NO_DATA){
            iv_nodata.visibility = View.VISIBLE
            tv_nodata_1.visibility = View.VISIBLE
            tv_nodata_measure.visibility = View.VISIBLE
        } else if (type == HSA_DATA) {
            ll_all_time.visibility = View.VISIBLE
            tv_all_time.visibility = View.VISIBLE
            barchart.visibility = View.VISIBLE
            ll_all_value.visibility = View.VISIBLE
            tv_tips_1.visibility = View.VISIBLE
            tv_tips_2.visibility = View.VISIBLE
        }
    }

    /**
     * 柱状图
     */
    private fun setBarChart(sleepSnoringList: List<AhiAndSpo2Bean>) {
        // Each record becomes one bar at x equal to its list index, with height allTime. The same
        // index gets the label formatted from awakeTime, so bar i and label i both refer to
        // sleepSnoringList[i]. For example, three records give bars at x 0, 1 and 2.
        val barData = ArrayList<BarEntry>()//数字
        val loopCount = sleepSnoringList.count()
        val xAxisLabel = Array(loopCount) { _ -> "" }//刻度
        var i = 0
        sleepSnoringList.forEach {
            barData.add(BarEntry(i.toFloat(), it.allTime.toFloat()))
            xAxisLabel[i] = mXFormatTimeUtil.getMMdd3(it.awakeTime,false)
            i++
        }

        //设置图表
        val chart = barchart
        // Maps the selected bar's x back to a list index. This works only because x was set from
        // that index above.
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The entry is nullable in this callback, so a null selection is ignored.
                e?.let {
                    val selectData = sleepSnoringList[e.x.toInt()]
                    selectBarData(selectData)
                }
            }
            override fun onNothingSelected() {
            }
        })
        val formatter : ValueFormatter = IndexAxisValueFormatter(xAxisLabel)
        chart.xAxis.apply {
            valueFormatter = formatter
            textColor = ContextCompat.getColor(mContext, R.color.c2)
        }

        // If the chart already holds a data set, the first set's values are replaced in place and
        // the chart is told to refresh. Otherwise a new single-set BarData is built. Both paths
        // animate the bars and scroll to the last one.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val dataSetA = chart.data.getDataSetByIndex(0) as BarDataSet
            dataSetA.values = barData
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.animateY(500)
            // Brings the bar at index loopCount - 1 into view. Because the caller reversed the
            // list, that bar is the first record received.
            chart.moveViewToAnimated((loopCount - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)
        } else {
            // create BarDataSet
            val barDataSetA = BarDataSet(barData, "")
            barDataSetA.setColors(ContextCompat.getColor(mContext, R.color.c0))
            barDataSetA.stackLabels = arrayOf("")
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSetA)
            // create BarData
            val data = BarData(dataSets)
            data.setDrawValues(false)
            // Bar width is measured in x-axis units and the bars sit one unit apart, so 0.2 leaves
            // gaps between them. setFitBars pads the axis so the edge bars are not clipped.
            data.barWidth = 0.2f
            chart.data = data
            chart.setFitBars(true)
            chart.animateY(500)
            chart.moveViewToAnimated((loopCount - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)
        }
    }

    /**
     * 选中点信息
     */
    private fun selectBarData(data : AhiAndSpo2Bean){
        // Each of the three panels shows the normal badge only when its title field equals "1".
        // Any other value, including null, shows the abnormal badge.
        if (data.ahiTitle == "1") {
            ll_value_1.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.VISIBLE
            ll_value_1.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.GONE
        } else {
            ll_value_1.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.GONE
            ll_value_1.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.VISIBLE
        }
        ll_value_1.findViewById<TextView>(R.id.tv_tips).text = "睡眠呼吸暂停AHI"
        ll_value_1.findViewById<TextView>(R.id.icu_tv_value).text = data.ahi.toString()
        ll_value_1.findViewById<TextView>(R.id.icu_tv_unit).text = "次"

        if (data.avgSpo2title == "1") {
            ll_value_2.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.VISIBLE
            ll_value_2.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.GONE
        } else {
            ll_value_2.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.GONE
            ll_value_2.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.VISIBLE
        }
        ll_value_2.findViewById<TextView>(R.id.tv_tips).text = "夜间平均血氧饱和度"
        ll_value_2.findViewById<TextView>(R.id.icu_tv_value).text = data.avgSpo2.toString()
        ll_value_2.findViewById<TextView>(R.id.icu_tv_unit).text = "%"

        if (data.spo2title == "1") {
            ll_value_3.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.VISIBLE
            ll_value_3.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.GONE
        } else {
            ll_value_3.findViewById<TextView>(R.id.icu_tv_normal).visibility = View.GONE
            ll_value_3.findViewById<TextView>(R.id.icu_tv_abnormal).visibility = View.VISIBLE
        }
        ll_value_3.findViewById<TextView>(R.id.tv_tips).text = "夜间最低血氧饱和度"
        ll_value_3.findViewById<TextView>(R.id.icu_tv_value).text = data.spo2.toString()
        ll_value_3.findViewById<TextView>(R.id.icu_tv_unit).text = "%"
        //时间
        val cStTime = mXFormatTimeUtil.getTimeDifferenceMinute(data.sleepTime, data.awakeTime)
        var h = cStTime.toInt() / 60
        var m = cStTime.toInt() % 60
        tv_hours.text = h.toString()
        tv_minute.text = m.toString()
        tv_all_time.text = data.sleepTime + "~" + data.awakeTime
    }

    override fun psAPIgetAhiAndSpo2(dataList: List<AhiAndSpo2Bean>?) {
        // Both null and empty lead to the no-data layout and leave the chart untouched.
        if (dataList.isNullOrEmpty()){
            uiChangeByData(NO_DATA)
        }else {
            ChartHelp.setBarChartNodata(mContext, barchart)
            uiChangeByData(HSA_DATA)
            // The panel is filled from dataList[0] before the reversal. After Collections.reverse,
            // which reorders this same list object, that record is the last bar, the one the chart
            // scrolls to.
            selectBarData(dataList[0])
            Collections.reverse(dataList)
            setBarChart(dataList)
        }
    }

    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        // With a null or empty list, the two risk texts keep whatever they already show.
        if (!dataList.isNullOrEmpty()) {
            var dangerCount = 0
            dataList.forEach {
                // Only factors with factorStatus 2 are counted. For example, statuses 1, 2 and 2
                // give a count of 2.
                if (it.factorStatus == 2) {
                    dangerCount ++
                }
            }
            tv_danger1.text = "有"+dangerCount+"个危险因素"
            tv_danger2.text = "正在危害您的健康"
        }
    }


    /**
     * apiType is not used, so either request drives the same showLoadingDialog call.
     */
    override fun psShowLoading(apiType: String,visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Logs the request type and message, then shows the message to the user as a toast.
     */
    override fun psShowErrorMsg(apiType: String,msg: String) {
        Jlog.e(TAG, "apiType:" + apiType + "  msg:" + msg)
        showToast(msg)
    }

    /**
     * Business errors follow the same path as other errors. The code argument is not used.
     */
    override fun psBusinessError(apiType: String,code: String, msg: String) {
        Jlog.e(TAG, "apiType:" + apiType + "  msg:" + msg)
        showToast(msg)
    }


}
