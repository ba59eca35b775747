/*
 * Shows a user's heart-rhythm records as a stacked bar chart with five counts per record, plus a
 * text summary. The presenter is created in initialization, and onCreateView asks it for records.
 * Results come back through psAPIgetHeartRhythmListByTime, which either shows the empty-data
 * prompt or fills the summary and the chart. setDataStatus swaps between those two views. When
 * there is no data, it also wires a tap on the prompt to a dialog that opens a web page.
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
import com.drasavia.health.control.data.HeartRhythmBean
import com.drasavia.health.control.persenter.symptom.GetHeartRhythmListByTimeContract
import com.drasavia.health.control.persenter.symptom.GetHeartRhythmListByTimePersenter
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.fragment_heartrate1.*
import java.util.ArrayList
import java.util.Collections

class HeartRate1Fragment : BaseFragment(), GetHeartRhythmListByTimeContract.View {

    /**
     * Sent to the presenter as the user id; it stays 0 unless the restored state holds a "userpid"
     * value.
     */
    private var mUserPid: Long = 0

    private lateinit var mGetHeartRhythmListByTimePersenter: GetHeartRhythmListByTimePersenter
    val mXFormatTimeUtil = XFormatTimeUtil()
    override fun initialization(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            mUserPid = it.getLong("userpid", 0)
        }
        mGetHeartRhythmListByTimePersenter = GetHeartRhythmListByTimePersenter(mContext, this)

    }

    override fun onCreateView() {
        // Starts in the empty state, so the chart stays hidden until a non-empty response arrives.
        setDataStatus(false)
        var now = mXFormatTimeUtil.nowTime2
        // Requests records from a fixed start day up to the current time given by nowTime2.
        mGetHeartRhythmListByTimePersenter.APIgetHeartRhythmListByTime(mUserPid, "2020-01-01", now)
    }

    override fun bindEvent() {

    }

    /**
     * Called on every response. The summary texts come from dataList[0]. The list is then reversed
     * in place, so that same record becomes the last bar, and the chart scrolls to it.
     */
    override fun psAPIgetHeartRhythmListByTime(dataList: MutableList<HeartRhythmBean>?) {
        // Runs before the empty check, so it also applies when the response is null or empty.
        ChartHelp.setBarChartNodata(mContext, barchart!!)
        if (dataList.isNullOrEmpty()) {
            setDataStatus(false)
            return
        } else {
            setDataStatus(true)
        }

        val heartRhythmBean = dataList[0]

        if (TextUtils.isEmpty(heartRhythmBean.title)) {
            tv_info!!.visibility = View.GONE
        } else {
            tv_info!!.visibility = View.VISIBLE
            tv_info!!.text = heartRhythmBean.title
        }


        tv_device!!.text = "来源:" + heartRhythmBean.productName

        tv_1.text = heartRhythmBean.suspectedAtrialFibrillationNumber.toString() + " 次"
        tv_2.text = heartRhythmBean.highRiskSuspectedPrematureBeatNumber.toString() + " 次"
        tv_3.text = heartRhythmBean.mediumRiskSuspectedPrematureBeatNumber.toString() + " 次"
        tv_4.text = heartRhythmBean.irregularHeartRateNumber.toString() + " 次"
        tv_5.text = heartRhythmBean.noAbnormalitiesNumber.toString() + " 次"

        tv_time.text = heartRhythmBean.dateTime


        // The reversal must come after the summary is read and before the entries are built. The
        // listener below indexes into this reversed list.
        Collections.reverse(dataList)

        val barEntries = ArrayList<BarEntry>()
        // Holds one x-axis label per bar index; a record with an empty dateTime gets an empty
        // label.
        val xaixs = Array(dataList.size) { "" }
        dataList.forEachIndexed { index, item ->
            val values = FloatArray(5)
            values[0] = item.suspectedAtrialFibrillationNumber!!.toFloat()
            values[1] = item.highRiskSuspectedPrematureBeatNumber!!.toFloat()
            values[2] = item.mediumRiskSuspectedPrematureBeatNumber!!.toFloat()
            values[3] = item.irregularHeartRateNumber!!.toFloat()
            values[4] = item.noAbnormalitiesNumber!!.toFloat()

            // The bar's x is its index in the reversed list, which lets onValueSelected map e.x
            // straight back to a record.
            barEntries.add(BarEntry(index.toFloat(), values))
            xaixs[index] = if (TextUtils.isEmpty(item.dateTime)) "" else mXFormatTimeUtil.getMMdd3(item.dateTime, false)
        }


        // Each response installs a new listener, which replaces the previous one.
        barchart!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // For example, with 7 records, tapping the rightmost bar gives x = 6, which is
                    // dataList[6], the record first read as dataList[0].
                    val heartRhythmBean = dataList[e.x.toInt()]
                    tv_1.text = heartRhythmBean.suspectedAtrialFibrillationNumber.toString() + " 次"
                    tv_2.text = heartRhythmBean.highRiskSuspectedPrematureBeatNumber.toString() + " 次"
                    tv_3.text = heartRhythmBean.mediumRiskSuspectedPrematureBeatNumber.toString() + " 次"
                    tv_4.text = heartRhythmBean.irregularHeartRateNumber.toString() + " 次"
                    tv_5.text = heartRhythmBean.noAbnormalitiesNumber.toString() + " 次"

                    tv_time.text = if (TextUtils.isEmpty(heartRhythmBean.dateTime)) "N/A" else heartRhythmBean.dateTime
                }
            }

        })

        val xValueFormatter = IndexAxisValueFormatter() //X轴的显示格式
        xValueFormatter.setValues(xaixs)
        barchart!!.xAxis.valueFormatter = xValueFormatter

        val chartData = barchart!!.data

        // If the chart already has a data set, its values are swapped in place and its colors and
        // bar width are kept. Otherwise a new data set is built with them.
        if (chartData != null && chartData.dataSetCount > 0) {
            val barDataSet = chartData.getDataSetByIndex(0) as BarDataSet
            barDataSet.setValues(barEntries)
            chartData.notifyDataChanged()
            barchart!!.notifyDataSetChanged()
            barchart!!.animateY(500)
            // dataList.size - 1.toFloat() works out as size - 1f, so 7 records scroll to x = 6,
            // the newest bar.
            barchart!!.moveViewToAnimated(dataList.size - 1.toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)

        } else {
            //创建barDataSet
            val barDataSet = BarDataSet(barEntries, "")
            //设置颜色
            barDataSet.setColors(Color.parseColor("#e02020"), Color.parseColor("#fa6400"), Color.parseColor("#F7D300"), Color.parseColor("#4A90E2"), Color.parseColor("#00C397"))


            //构建成一个BarData 并赋值给BarChart
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val barData = BarData(dataSets)
            barData.setDrawValues(false)
            // Bars sit one x unit apart, so a width of 0.2 leaves wide gaps between them.
            barData.barWidth = 0.2f

            barchart!!.data = barData

            barchart!!.setFitBars(true)
            barchart!!.animateY(500)
            barchart!!.moveViewToAnimated(dataList.size - 1.toFloat(), 0f, YAxis.AxisDependency.RIGHT, 600)

        }

    }


    /**
     * Shows either the empty-data prompt or the chart, never both. Only the no-data branch sets
     * the prompt text and its click action.
     */
    private fun setDataStatus(isHasData: Boolean) {
        rl_recommend!!.visibility = if (isHasData) View.GONE else View.VISIBLE
        ll_chart!!.visibility = if (isHasData) View.VISIBLE else View.GONE

        if (!isHasData) {
            tv_msg!!.text = getString(R.string.no_huawei_data_tips)
            rl_recommend.setSingleClickListener {
                val string = getString(R.string.tips)

                val string1 = getString(R.string.go_huwei_mall_tips)

                // The positive button opens the page in ShowH5Activity; the cancel button has no
                // listener.
                showAlertDialog(string, string1, "点击进入华为商城", "取消", DialogInterface.OnClickListener { dialogInterface, i ->
                    ShowH5Activity.goIntent(mContext, "..", "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer", "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer", "华为穿戴-华为商城", true)

                }, null, false)
            }
        }

    }

    companion object {

        /**
         * Stores the id under "userpid" in the fragment's arguments.
         */
        fun getInstance(userpid: Long): HeartRate1Fragment {
            val fragment = HeartRate1Fragment()
            val bundle = Bundle()
            bundle.putLong("userpid", userpid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_heartrate1
    }

    override fun onLazyLoad() {

    }

    /**
     * Presenter callbacks ignore apiType, so every request shares one loading dialog and the same
     * toast handling.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

}
