/*
 * Shows a paged list of OCR audit records and loads them through OcrAuditListPersenter into a
 * RecyclerView adapter. Each request uses mUserInfo.pid and the year from getNowYear. The first
 * page is requested in doMoreInOnCreate, and each load-more gesture on srfl requests the page held
 * in mPageNum. psAPIocrAuditList receives each result, replaces the list only for page 1 and
 * appends otherwise. psShowLoading closes the load-more animation when loading ends. Tapping
 * tv_report opens EntryHospitalReportActivity with the type this screen was started with.
 */
package com.drasavia.health.control.activity.report

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.report.ReportInterpretationRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.OcrAuditListBean
import com.drasavia.health.control.persenter.report.OcrAuditListIF
import com.drasavia.health.control.persenter.report.OcrAuditListPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.ac_report_interpretation.*

class ReportInterpretationActivity : BaseActivity(), OnSingleClickListener, OcrAuditListIF.View {

    companion object {
        /**
         * The type extra set here is read back in initialization and later forwarded unchanged to
         * EntryHospitalReportActivity.
         */
        fun goIntent(context: Context, type:Int) {
            var intent = Intent(context, ReportInterpretationActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    // Taken from the launching Intent and defaults to 0 when the extra is absent.
    private var mType = 0

    // This is the page to request next. It starts at 1 and advances only after a non-empty page
    // arrives, so an empty or failed response leaves it in place and the next load-more asks for
    // the same page again.
    private var mPageNum = 1//当前页码
    // A returned page shorter than this turns load-more off.
    private var mPageSize = 20//每页数量

    private var mReportType = 0
    private val mReportInterpretationRvAdapter = ReportInterpretationRvAdapter(this)
    private val mOcrAuditListPersenter = OcrAuditListPersenter(this, this)
    private val mXFormatTimeUtil = XFormatTimeUtil()

    override fun setContentView() {
        setContentView(R.layout.ac_report_interpretation)
    }

    override fun initialization() {
        mType = intent.getIntExtra("type", 0)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mReportInterpretationRvAdapter
    }

    override fun bindEvent() {
        tv_report.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        // Reuses mPageNum without changing it, so the page number moves forward only in
        // psAPIocrAuditList.
        srfl.setOnLoadMoreListener {
            mOcrAuditListPersenter.APIocrAuditList(mPageNum, mPageSize, mUserInfo.pid, mXFormatTimeUtil.getNowYear())
        }
    }

    override fun doMoreInOnCreate() {
        mOcrAuditListPersenter.APIocrAuditList(mPageNum, mPageSize, mUserInfo.pid, mXFormatTimeUtil.getNowYear())
    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_report -> {
                // Finishing after the launch keeps this screen off the back stack.
                EntryHospitalReportActivity.goIntent(this, mType)
                finish()
            }
            tv_time -> {
            }
        }
    }

    override fun psAPIocrAuditList(data: OcrAuditListBean?) {
        // A null bean, null records or an empty list all disable load-more and leave the list and
        // the page number untouched.
        if (data == null || null == data.records || data.records.isNullOrEmpty()){
            srfl.setEnableLoadMore(false)
        } else {
            // With a page size of 20, a page of 20 records keeps load-more on, while a page of 13
            // records marks the end.
            srfl.setEnableLoadMore(data.records.size >= mPageSize)
            // Only the first page replaces existing rows; every later page appends to them.
            if (mPageNum == 1) {
                mReportInterpretationRvAdapter.clearAll()
            }
            mReportInterpretationRvAdapter.addData(data.records)
            // The page advances only after its records are added, so the next load-more fetches
            // the following page.
            mPageNum++
        }
    }
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
        // Hiding the loading dialog also ends srfl's load-more state, so the spinner stops
        // whichever way the call finished.
        if (!visiable){
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
