/*
 * Shows premature-beat counts from heart-rate records. On create it asks HeartRatePersenter for
 * the current user's pid and starts in the no-data layout. When psAPIselectHiresearch receives
 * records, it fills the summary from the first record and reverses the list. It then plots
 * high-risk and medium-risk counts as two lines with one point per record, and tapping a point
 * shows that record's values. A retry from the loading layout requests both this screen's records
 * and the shared grading data again.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.grade.others.HeartRateOtherActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.data.HeartRateBean
import com.drasavia.health.control.persenter.healthtree.HeartRateContract
import com.drasavia.health.control.persenter.healthtree.HeartRatePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.ChartHelp
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.OnSingleClickListener

import java.util.ArrayList
import java.util.Collections

@Deprecated("")
class HeartRateActivity :CommonGradingActivity(),HeartRateContract.View,OnSingleClickListener {

    /**
     * Created with the activity itself in both arguments. Results come back through the ps*
     * overrides below.
     */
    private val mHeartRatePersenter = HeartRatePersenter(this,this)

    override fun initialization() {
        // Assigned before super.initialization() so any use of mType inside that call already sees
        // 4.
        mType = 4
        super.initialization()
    }

    /*
       绑定控件监听事件
       */
    override fun bindEvent() {
        super.bindEvent()
        // The activity is the listener here, so this tap goes to onSingleClick.
        findViewById<TextView>(R.id.tv_more_data).setOnClickListener(this)
        //历史数据按钮
        findViewById<ImageView>(R.id.iv_entry).setSingleClickListener {
            //首页获取历史数据的页面跳转的入口
            showEntryPop()
        }
    }

    /*
   处理在onCreate中剩余的其他操作
    */
    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
        mHeartRatePersenter.APIselectHiresearch(mUserInfo.pid)
        // Stays in the no-data state until a non-empty list arrives, because an empty or null
        // result never calls setDataStatus(true).
        setDataStatus(false)
    }

    override fun addIncludeView1(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.include_grading_heart_rate_1,null)
        // Ectopic heartbeat  :  suspicious premature heartbeat
        return view
    }

    override fun addIncludeView2(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.include_grading_heart_rate_2,null)
        return view
    }

    override fun addOnLflErrorListenter() {
        // Clears the error state before both requests are sent again.
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        mHeartRatePersenter.APIselectHiresearch(mUserInfo.pid)
        loadConmmonData()
    }

    override fun onSingleClick(v: View) {
        // Matches v against the view looked up by id, so only the more-data text leads anywhere.
        when(v){
            findViewById<TextView>(R.id.tv_more_data)->{
                HeartRateOtherActivity.goIntent(this)
            }
        }
    }

    /*
    设置界面的状态
     */
    private fun setDataStatus(status : Boolean){
        // The two branches are mirror images. The chart and its group are shown only when the
        // placeholder and recommendation area are hidden, and the reverse. The false branch also
        // puts a fresh click handler on the recommendation area each time it runs.
        if(status){
            findViewById<Group>(R.id.group1).visibility = View.VISIBLE
            findViewById<LineChart>(R.id.linechat).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_recommend).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group1).visibility = View.GONE
            findViewById<LineChart>(R.id.linechat).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_recommend).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_msg).text = getString(R.string.no_huawei_data_tips)
            findViewById<RelativeLayout>(R.id.rl_recommend).setSingleClickListener {
                // Confirming the dialog opens an in-app web page. Cancel has no handler, so it
                // only closes the dialog.
                showAlertDialog(getString(R.string.tips),getString(R.string.go_huwei_mall_tips),"点击进入华为商城",
                    "取消",{ dialog,flag ->
                        ShowH5Activity.goIntent(this,"..","https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer","https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer","华为穿戴-华为商城",true)
                    },null,
                    false
                )

            }
        }
    }

    /*
    用来获取手表数据
     */
    override fun psAPIselectHiresearch(heartRateList: MutableList<HeartRateBean>?) {
        // Ectopic heartbeat  :  suspicious premature heartbeat

        ChartHelp.setLineChartNodata(this,findViewById(R.id.linechat))
        // Null or empty input leaves the no-data layout in place and only changes the time text.
        if(heartRateList.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_time).text = "没有早搏数据"
            return
        }
        setDataStatus(true)
        // Index 0 is read before the reversal below, so the summary shows the first record as
        // received.
        findViewById<TextView>(R.id.tv_value_1).text = heartRateList.get(0).highRiskSuspectedPrematureBeatNumber.toString()
        findViewById<TextView>(R.id.tv_value_2).text = heartRateList.get(0).mediumRiskSuspectedPrematureBeatNumber.toString()
        findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd3(heartRateList.get(0).dateTime,true)
        findViewById<TextView>(R.id.tv_data_sources).text = "数据来源："+heartRateList.get(0).productName

        // 倒序
        Collections.reverse(heartRateList)


        // The reversal works on the caller's list in place. Index i in both entry lists and in
        // labels is the i-th record after reversal. For example, received [A,B,C] gives x=0 for C
        // and x=2 for A, so A, the record in the summary, is the rightmost point.
        val oneLineList = ArrayList<Entry>()

        // 是中度异常
        val twoLineList = ArrayList<Entry>()

        // Label i is record i's date, formatted with false, whereas the summary time uses true.
        val labels: Array<String?> = arrayOfNulls(heartRateList.size)

        heartRateList.forEachIndexed { index, bean ->
            labels[index] = mXFormatTimeUtil.getMMdd3(bean.dateTime,false)
            oneLineList.add(Entry(index.toFloat(), bean.highRiskSuspectedPrematureBeatNumber.toFloat()))
            twoLineList.add(Entry(index.toFloat(), bean.mediumRiskSuspectedPrematureBeatNumber.toFloat()))
        }


        val oneLineDateSet : LineDataSet
        val twoLineDateSet : LineDataSet

        val chart: LineChart = findViewById(R.id.linechat)
        chart.setOnChartValueSelectedListener(object :OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if(e == null){
                    return
                }

                // e.x is the record index given when the entry was built, so it maps back into the
                // reversed list this listener holds. Each call puts in a new listener that holds
                // the latest list.
                val bean = heartRateList.get(e.x.toInt())
                findViewById<TextView>(R.id.tv_value_1).text = bean.highRiskSuspectedPrematureBeatNumber.toString()
                findViewById<TextView>(R.id.tv_value_2).text = bean.mediumRiskSuspectedPrematureBeatNumber.toString()
                findViewById<TextView>(R.id.tv_time).text = mXFormatTimeUtil.getMMdd3(bean.dateTime,false)

            }

            override fun onNothingSelected() {
            }
        })

        // Integer division: 9 records give 1, so no zoom; 10 give 2x; 23 give 4x.
        if(oneLineList.size / 5 >= 2){
            // 设置放大倍数
            chart.zoomToCenter((oneLineList.size / 5).toFloat(),1.0f)
        }
        //new一个见值格式化类
        val formatter = IndexAxisValueFormatter()
        formatter.values = labels
        //为X轴设置显示格式
        val xAxis : XAxis= chart.xAxis
        xAxis.valueFormatter = formatter


        // A later call reuses the two data sets made in the else branch: index 0 is high risk and
        // index 1 is medium risk. Only their values are swapped.
        if (chart.data != null && chart.data.dataSetCount > 0) {

            oneLineDateSet = chart.data.getDataSetByIndex(0) as LineDataSet
            twoLineDateSet = chart.data.getDataSetByIndex(1) as LineDataSet

            oneLineDateSet.values = oneLineList
            twoLineDateSet.values = twoLineList

            // The data is refreshed first so its bounds match the new values, then the chart so it
            // redraws.
            val mData = chart.data
            //刷新数据
            mData.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.animateX(500)
            // Scrolls to x = size-1, the last point, which is the first record received.
            chart.moveViewToAnimated(labels.size - 1f,0f,YAxis.AxisDependency.RIGHT,600)
        } else {
            val lineDataSetList = ArrayList<LineDataSet>()
            // Each line gets its own colour and fill drawable. High risk is added first, so it
            // stays at index 0.
            lineDataSetList.add(ChartHelp.setLineStatus(this,oneLineList,ContextCompat.getColor(chart.context,R.color.grade_very),ContextCompat.getDrawable(this,R.drawable.chart_fill_drawable)))
            lineDataSetList.add(ChartHelp.setLineStatus(this,twoLineList,ContextCompat.getColor(chart.context,R.color.grade_moderate),ContextCompat.getDrawable(this,R.drawable.chart_fill_drawable2)))
            chart.data = LineData(lineDataSetList)
            chart.animateX(500)
            chart.moveViewToAnimated(labels.size - 1f,0f,YAxis.AxisDependency.RIGHT,600)
        }



    }

    /**
     * These three overrides only pass the call to the base class.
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

    companion object{
        /**
         * Starts this screen from any context with no extras.
         */
        fun goIntent(context: Context){
            val mIntent = Intent(context, HeartRateActivity::class.java)
            context.startActivity(mIntent)
        }
    }
}
