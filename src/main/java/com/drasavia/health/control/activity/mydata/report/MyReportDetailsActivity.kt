/*
 * Shows one report record handed over as a Parcelable extra named "data" by goIntent.
 * initialization reads the record once and fills the screen from it: a title chosen by reportType,
 * the entry time, an optional remark and an optional three-column grid of pictures. The only
 * interaction afterwards is the back button.
 */
package com.drasavia.health.control.activity.mydata.report

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.mydata.MyReportDetailsRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Record3
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

import kotlinx.android.synthetic.main.activity_my_report_details.*

/**
 * 报告单详情
 */
@kotlin.Deprecated(message = "")
class MyReportDetailsActivity : BaseActivity() {
    companion object {
        fun goIntent(context: Context, data: Record3) {
            val intent = Intent(context, MyReportDetailsActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    private lateinit var mRecord3: Record3
    private val mXFormatTimeUtil: XFormatTimeUtil = XFormatTimeUtil()

    override fun setContentView() {
        setContentView(R.layout.activity_my_report_details)
    }

    override fun initialization() {
        // The key must match the one used in goIntent, because the record is read from this extra.
        mRecord3 = intent.getParcelableExtra("data")
        // A reportType not listed below leaves the title as the layout sets it.
        when (mRecord3.reportType) {
            1 -> {
                tv_back.text = "血脂-报告详情"
            }
            2 -> {
                tv_back.text = "血糖-报告详情"
            }
            3 -> {
                tv_back.text = "血压-报告详情"
            }
            4 -> {
                tv_back.text = "体重-报告详情"
            }
            5 -> {
                tv_back.text = "心率-报告详情"
            }
            6 -> {
                tv_back.text = "睡眠-报告详情"
            }
            7 -> {
                tv_back.text = "心理-报告详情"
            }

            99 -> {
                tv_back.text = "其他-报告详情"
            }
        }
        tv_time.text = "录入时间 ：${mXFormatTimeUtil.getMMdd5(mRecord3.dateTime)}"
        // TextUtils.isEmpty is true for both null and "", so either one hides the remark.
        if (TextUtils.isEmpty(mRecord3.remark)) {
            tv_content.visibility = View.GONE
        } else {
            tv_content.visibility = View.VISIBLE
            tv_content.text = mRecord3.remark
        }
        if (mRecord3.picturePaths.isNullOrEmpty()) {
            rv.visibility = View.GONE
        } else {
            rv.visibility = View.VISIBLE
            // Three columns, scrolling vertically.
            rv.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            //报告图片适配器
            rv.adapter = MyReportDetailsRvAdapter(this).apply {
                // The non-null assertion relies on the isNullOrEmpty check just above.
                addData(mRecord3.picturePaths!!)
            }
        }
    }

    override fun bindEvent() {
        iv_back.setSingleClickListener {
            finish()
        }
    }

    // All setup happens in initialization, so nothing more is needed here.
    override fun doMoreInOnCreate() {

    }


}
