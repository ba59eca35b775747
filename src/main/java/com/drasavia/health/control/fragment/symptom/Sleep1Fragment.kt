/*
 * Shows one user's sleep records (AHI, SpO2 and total time) as a stacked bar chart, with one
 * record's values in text fields above it. After initialization builds the presenter, onCreateView
 * hides the chart and requests all records from a fixed start date up to now. The presenter
 * answers through psAPIgetAhiAndSpo2, which switches between the chart and a recommendation panel,
 * fills the text fields from the newest record and builds or refreshes the chart. Tapping a bar
 * shows that record's values instead.
 */
package com.drasavia.health.control.fragment.symptom

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.AhiAndSpo2Bean
import com.drasavia.health.control.persenter.symptom.GetAhiAndSpo2Contract
import com.drasavia.health.control.persenter.symptom.GetAhiAndSpo2Persenter
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fragment_sleep1.view.*

/**
 * 睡眠障碍
 */
class Sleep1Fragment : BaseFragment(), GetAhiAndSpo2Contract.View {

    private var mUserPid: Long = 0 //当前用户id
    // Must be set in initialization before onCreateView uses it, because it is lateinit.
    private lateinit var mGetAhiAndSpo2Persenter: GetAhiAndSpo2Persenter
    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun setLayout(): Int {
        return R.layout.fragment_sleep1
    }

    // Reads the pid stored by getInstance; a missing bundle or key leaves it at 0.
    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            mUserPid = bundle.getLong("pid", 0)
        }
        mGetAhiAndSpo2Persenter = GetAhiAndSpo2Persenter(mContext, this)//血氧和ahi
    }

    override fun bindEvent() {

    }

    override fun onCreateView() {
        setDataStatus(false)
        // Asks for every record from the fixed start date to the current time; the result comes
        // back in psAPIgetAhiAndSpo2.
        mGetAhiAndSpo2Persenter.APIgetAhiAndSpo2(
            mUserPid,
            0,
            "2020-01-01",
            mXFormatTimeUtil.getNowTime2()
        )
    }

    override fun psAPIgetAhiAndSpo2(dataList: List<AhiAndSpo2Bean>?) {
        // Called on every result, before the empty check, so the empty branch also gets the
        // helper's chart setup.
        ChartHelp.setBarChartNodata(mContext, requireView().barchart)
        if (dataList.isNullOrEmpty()) {
            setDataStatus(false)
            return
        } else {
            setDataStatus(true)
            // The newest record is taken to be the last in the list, and it fills the text fields
            // first.
            val mahiAndSpo2Bean = dataList.last()
            requireView().tv_1.text = "${mahiAndSpo2Bean.ahi} 次"
            requireView().tv_2.text = "${mahiAndSpo2Bean.spo2} %"
            requireView().tv_3.text = "${mahiAndSpo2Bean.allTime} 小时"
            requireView().tv_time.text = mahiAndSpo2Bean.awakeTime
        }

        val entries = ArrayList<BarEntry>()
        // One label per record, so label index i matches bar x value i.
        val s = arrayOfNulls<String>(dataList.size)

        var i = 0
        for (data in dataList) {
            // Each record becomes one stacked bar at x = i, with AHI, SpO2 and total time as the
            // three segments.
            entries.add(
                BarEntry(
                    i.toFloat(),
                    floatArrayOf(
                        data.ahi.toFloat(),
                        data.spo2.toFloat(),
                        data.allTime.toFloat()
                    )
                )
            )
            // An empty awakeTime gives a blank label and is not passed to the date formatter.
            s[i] = if (TextUtils.isEmpty(data.awakeTime)) ("") else (mXFormatTimeUtil.getMMdd2(data.awakeTime))
            i++
        }


        // The listener is set again on each result, so taps read the newest dataList.
        requireView().barchart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    // Bar x values are the list indices, so e.x = 2.0 maps back to dataList[2].
                    val data1 = dataList[e.x.toInt()]
                    requireView().tv_1.text = "${data1.ahi} 次"
                    requireView().tv_2.text = "${data1.spo2} %"
                    requireView().tv_3.text = "${data1.allTime} 小时"
                    requireView().tv_time.text = data1.awakeTime
                }
            }
        })

        val formatter = IndexAxisValueFormatter()
        formatter.values = s
        requireView().barchart.xAxis.valueFormatter = formatter

        // Reuses the chart's first data set when one exists, so a repeat result replaces its
        // values instead of adding a second set.
        if (requireView().barchart.data != null && requireView().barchart.data.dataSetCount > 0) {
            val data = requireView().barchart.data.getDataSetByIndex(0) as BarDataSet
            data.values = entries
            requireView().barchart.data.notifyDataChanged()
            requireView().barchart.notifyDataSetChanged()
            requireView().barchart.animateY(500)
            // Scrolls to the last bar; with 5 records it moves to x = 4.
            requireView().barchart.moveViewToAnimated(
                dataList.size - 1.toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600
            )
        } else {
            val set1 = BarDataSet(entries, "")
            // Three colors, one for each stack segment in the order AHI, SpO2, total time.
            set1.setColors(
                Color.parseColor("#e02020"),
                Color.parseColor("#fa6400"),
                Color.parseColor("#F7D300")
            )

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            // Bars are a fifth of one x unit wide, leaving gaps between indices.
            data.barWidth = 0.2f
            requireView().barchart.data = data
            requireView().barchart.setFitBars(true)
            requireView().barchart.animateY(500)

            requireView().barchart.moveViewToAnimated(
                dataList.size - 1.toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600
            )
        }


    }

    // Shows either the recommendation panel or the chart, never both.
    private fun setDataStatus(have: Boolean) {
        requireView().rl_recommend.visibility = if (have) View.GONE else View.VISIBLE
        requireView().ll_chart.visibility = if (have) View.VISIBLE else View.GONE

        if (!have) {
            requireView().tv_msg.text = getString(R.string.no_huawei_data_tips)
            // Only set when there is no data; tapping opens a confirm dialog whose positive button
            // opens a web page in ShowH5Activity.
            requireView().rl_recommend.setSingleClickListener {
                showAlertDialog(
                    getString(R.string.tips),
                    getString(R.string.go_huwei_mall_tips),
                    "点击进入华为商城",
                    "取消",
                    DialogInterface.OnClickListener { _, _ ->
                        ShowH5Activity.goIntent(
                            mContext,
                            "..",
                            "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                            "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer",
                            "华为穿戴-华为商城",
                            true
                        )
                    }, null, false
                )
            }
        }
    }


    companion object {
        /**
         * Stores the pid in the arguments, which initialization reads back under the same "pid"
         * key.
         */
        fun getInstance(pid: Long): Sleep1Fragment {
            val fragment = Sleep1Fragment()
            var bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLazyLoad() {
    }


    // Every API type shares the same loading dialog.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    // Business errors only show the message; the code is ignored and the chart keeps its current
    // state.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
