/*
 * Shows one heart-rhythm report handed over as a Record3 extra. goIntent stores the record under
 * "data", and initialization reads it back from that key, so both sides must change together.
 * initialization fills in the time, title, beat counts and conclusion. doMoreInOnCreate then lays
 * the report's pictures out in a grid; it reads mRecord3, so it depends on initialization having
 * run first.
 */
package com.drasavia.health.control.activity.symptom.old

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.symptom.HeartRateReportDetailRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 心律报告详情页
 */
class HeartRateReportDetailActivity :BaseActivity(){
    companion object{
        fun goIntent(context: Context,data: Record3){
            val intent = Intent(context,HeartRateReportDetailActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }

    private lateinit var mRecord3: Record3

    override fun setContentView() {
        setContentView(R.layout.activity_heartrate_report_detail)
    }

    override fun initialization() {
        // getParcelableExtra needs Record3 to stay Parcelable, and the !! throws
        // NullPointerException when the page is opened without the "data" extra.
        mRecord3 = intent.getParcelableExtra<Record3>("data")!!
        findViewById<TextView>(R.id.tv_time).text = mRecord3.dateTime
        // With no heartRhythmParam only the time is set, so the title, counts and conclusion keep
        // the layout's own text.
        mRecord3.heartRhythmParam?.let {data->
            findViewById<TextView>(R.id.tv_title).text = when (data.prematureBeatType) {
                1-> "房颤早搏"
                2-> "室性早搏"
                3-> "房性早搏合并室性早搏"
                else-> "心律报告"
            }
            findViewById<TextView>(R.id.tv_1).text = "心总搏数："+data.totalBeatNum
            findViewById<TextView>(R.id.tv_2).text = "室早次数："+data.ventricularPrematureBeatNum
            findViewById<TextView>(R.id.tv_3).text = "房颤心博："+data.atrialFibrillationNum
            findViewById<TextView>(R.id.tv_4).text = "房早次数："+data.atrialPrematureBeatNum
            findViewById<TextView>(R.id.tv_5).text = "结论："+mRecord3.remark
        }
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
    }

    override fun doMoreInOnCreate() {
        if (!mRecord3.picturePaths.isNullOrEmpty()){
            // With four columns, six pictures fill one full row and two cells of a second; with no
            // pictures the list gets no adapter and stays empty.
            findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this,4)
            findViewById<RecyclerView>(R.id.rv).adapter = HeartRateReportDetailRvAdapter(this).apply {
                this.addData(mRecord3.picturePaths!!)
            }
        }
    }

}
