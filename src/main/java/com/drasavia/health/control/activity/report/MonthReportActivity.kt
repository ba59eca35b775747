/*
 * Shows the current user's report months in a list. On create, the presenter is asked for the list
 * keyed by mUserInfo.pid. Its callbacks then either fill rv with a ReportRvAdapter or drive lfl's
 * loading, no-data and error states. Tapping lfl's error view sends the same request again, so a
 * retry takes the same path as the first load.
 */
package com.drasavia.health.control.activity.report

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.report.ReportRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.MonthReportBean
import com.drasavia.health.control.persenter.report.GetReportListTimeIF
import com.drasavia.health.control.persenter.report.GetReportListTimePersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_month_report.*

class MonthReportActivity : BaseActivity(), OnSingleClickListener, GetReportListTimeIF.View {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, MonthReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mGetReportListTimePersenter = GetReportListTimePersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_month_report)
    }

    override fun initialization() {
        tv_back.text = "健康报告"
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        lfl.setErrorClickListener {
            mGetReportListTimePersenter.APIgetReportListTime(mUserInfo.pid)
        }
    }

    override fun doMoreInOnCreate() {
        mGetReportListTimePersenter.APIgetReportListTime(mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        }
    }

    //获取报告年月
    override fun psAPIgetReportListTime(dataList: MutableList<MonthReportBean>?) {
        // Null and empty lists are handled alike. Returning here means rv gets no layout manager
        // or adapter, and lfl shows the no-data text instead.
        if (dataList.isNullOrEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        // This runs on every successful callback, so a retry after an error installs a fresh
        // adapter rather than appending to the old one.
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ReportRvAdapter(this, dataList)
    }

    // apiType is ignored because this screen issues only one request, so every loading and error
    // signal goes to lfl.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        lfl.showLoadingVisibility(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        lfl.showError(msg)
    }

    // The business error code is not used, and the message is shown the same way as a request
    // failure.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        lfl.showError(msg)
    }

}
