/*
 * Shows a single report's details, built from a field map that the layout presenter fetches using
 * the type, subType and eventPid passed in the intent. psAPIgetLayout sets title, time,
 * interpretation and diagnosis text from fixed keys, and shows pictures resolved by
 * GetLayoutDataHelp in a three-column grid. For subType 28 or 30, it also adds question rows to
 * ll_layout and puts a summary block before the diagnosis text. Any request or business error
 * shows a toast and closes the screen.
 */
package com.drasavia.health.control.activity.report

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.mydata.MyReportDetailsRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.persenter.mydata.GetLayoutContract
import com.drasavia.health.control.persenter.mydata.GetLayoutPersenter
import com.drasavia.health.control.utils.help.GetLayoutDataHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.ResolveBean
import kotlinx.android.synthetic.main.activity_report_details.*

class ReportDetailsActivity : BaseActivity(), OnSingleClickListener, GetLayoutContract.View {

    companion object {
        /**
         * These extra keys must match the ones read in initialization. Otherwise the fields fall
         * back to 0.
         */
        fun goIntent(context: Context, type: Int, subType: Int, eventPid: Long) {
            val intent = Intent(context, ReportDetailsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("subType", subType)
            intent.putExtra("eventPid", eventPid)
            context.startActivity(intent)
        }
    }

    private val mGetLayoutPersenter = GetLayoutPersenter(this, this)

    // These hold the intent extras. Each stays 0 when its extra is absent.
    private var mType = 0
    private var mSubType = 0
    private var mEventPid = 0L

    override fun setContentView() {
        setContentView(R.layout.activity_report_details)
    }

    override fun initialization() {
        mType = intent.getIntExtra("type", 0)
        mSubType = intent.getIntExtra("subType", 0)
        mEventPid = intent.getLongExtra("eventPid", 0L)
        tv_back.text = "报告详情"
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        // The request uses the values read in initialization, so it relies on that hook having run
        // first.
        mGetLayoutPersenter.APIgetLayout(-1, mEventPid, mType, mSubType)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        }
    }

    override fun psAPIgetLayout(map: Map<String, Any>) {
        // Each key is optional. When a key is missing, its TextView keeps whatever text the layout
        // gives it.
        map["remark"]?.let {
            tv_title.text = it.toString()
        }
        map["createTime"]?.let {
            tv_time.text = "报告时间：$it"
        }
        map["suggestion"]?.let {
            tv_interpretation.text = it.toString()
        }
        map["result"]?.let {
            tv_diagnosis.text = it.toString()
        }
        //工具类解析图片
        val picList = GetLayoutDataHelp.resolvePic(map)
        // The layout manager and adapter are recreated on each callback, so pictures from an
        // earlier response are not kept.
        rv.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rv.adapter = MyReportDetailsRvAdapter(this).apply {
            addData(picList)
        }
        //单独处理结论数据
        var dataList: MutableList<ResolveBean> = mutableListOf()
        var text = ""
        when (mSubType) {
            28 -> {
                dataList = GetLayoutDataHelp.resolve(
                    listOf("question1", "question2", "question3", "question4", "question5", "remark"), map
                )
                val textDataList = GetLayoutDataHelp.resolveDiseaseList(
                    listOf(339.0,
                        340.0,
                        361.0
                    ), map
                )
                // Each resolved entry adds one line. For example, entries A/1 and B/2 produce "A:
                // 1\nB: 2\n".
                textDataList.forEach {
                    text = text + "${it.title}: ${it.value}" + "\n"
                }
            }
            30 -> {
                dataList = GetLayoutDataHelp.resolve(
                    listOf("question1", "question2", "question3", "question4",
                        "question5", "question6", "question7", "question8", "question9", "remark"), map
                )
                val textDataList = GetLayoutDataHelp.resolveDiseaseList(
                    listOf(    362.0,
                        363.0,
                        366.0,
                        365.0), map
                )
                textDataList.forEach {
                    text = text + "${it.title} :${it.value}" + "\n"
                }
            }
        }
        // This runs after result has been written to tv_diagnosis, so the summary lands before the
        // result with a blank line between them. For example, text "A: 1\n" and result "R" become
        // "A: 1\n\nR".
        tv_diagnosis.text = "$text\n" + tv_diagnosis.text.toString()
        // Cleared first so that a repeated callback replaces the rows instead of duplicating them.
        ll_layout.removeAllViews()
        //渲染
        dataList.forEach {
            val view =
                LayoutInflater.from(this).inflate(R.layout.item_view_report_layout, ll_layout, false)
            val tvTitle = view.findViewById<TextView>(R.id.tv)
            tvTitle.text = "${it.title}: ${it.value}"
            ll_layout.addView(view)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    // Without data this screen has nothing to show, so it closes instead of staying blank.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    // Business errors are handled the same way as request failures, and the code is not used.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

}
