/*
 * Shows one sleep analysis report whose Record3 arrives as a JSON string rather than as a
 * Parcelable. initialization parses the string with Gson, then fills in SpO2, AHI, the conclusion
 * and two graded results from uploadSleepParam. doMoreInOnCreate reuses the heart-rate picture
 * adapter for a four-column image grid. It reads mRecord3, so it depends on initialization having
 * run first.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.HeartRateReportDetailRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 睡眠分析报告详情页
 */
class SleepReportDetailActivity:BaseActivity() {

    companion object{
        fun goIntent(context: Context,data: String){
            val intent = Intent(context,SleepReportDetailActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }
    private lateinit var mRecord3: Record3

    override fun setContentView() {
        setContentView(R.layout.activity_sleep_report_detail)
    }

    override fun initialization() {
        // The string that goIntent puts under "data" must be JSON that Gson can map onto Record3.
        mRecord3 = GsonUtils.INSTANCE.fromJson(intent.getStringExtra("data"),Record3::class.java)
        findViewById<TextView>(R.id.tv_time).text = mRecord3.dateTime
        // With no uploadSleepParam only the time is set, and the remaining lines keep the layout's
        // own text.
        mRecord3.uploadSleepParam?.let {data->

            findViewById<TextView>(R.id.tv_1).text = "血氧饱和度Spo2："+data.spo2
            findViewById<TextView>(R.id.tv_2).text = "AHI："+data.ahi
            // A null or empty result leaves the line blank instead of showing the label alone.
            findViewById<TextView>(R.id.tv_3).text = if(TextUtils.isEmpty(data.result)) "" else "结论："+data.result
            // Codes 1 to 5 map to not met, mild, moderate, severe and unclear grade; for example,
            // 3 shows moderate, and any other code, such as 0, shows N/A. The SpO2 result below
            // uses the same scale.
            findViewById<TextView>(R.id.tv_4).text = "睡眠呼吸暂停低通气综合征："+when(data.osaConfirmResult){
                1->"不符合"
                2->"轻度"
                3->"中度"
                4->"重度"
                5->"不明确程度"
                else->"N/A"
            }
            findViewById<TextView>(R.id.tv_5).text = "夜间低氧血症："+when(data.spo2ConfirmResult){
                1->"不符合"
                2->"轻度"
                3->"中度"
                4->"重度"
                5->"不明确程度"
                else->"N/A"
            }
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
    }

    override fun doMoreInOnCreate() {
        // If there are no pictures, the list gets no layout manager or adapter and stays empty.
        if (!mRecord3.picturePaths.isNullOrEmpty()){
            findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this,4)
            findViewById<RecyclerView>(R.id.rv).adapter = HeartRateReportDetailRvAdapter(this).apply {
                this.addData(mRecord3.picturePaths!!)
            }
        }
    }

}
