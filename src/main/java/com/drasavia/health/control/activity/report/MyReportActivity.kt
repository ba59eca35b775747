/*
 * Entry screen for the user's reports. Two fixed rows open the interpretation screen and the month
 * list. Two more rows, rl_3 and rl_4, are hidden before the request is sent. Each appears only if
 * psAPIgetReportInfoToApp receives a bean with reportType 0 or 1 respectively, and the row then
 * opens that bean's url in ShowH5Activity. The loading and error callbacks have empty bodies, so
 * when a request does not succeed those two rows simply stay hidden.
 */
package com.drasavia.health.control.activity.report

import android.content.Context
import android.content.Intent
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.ReportInfoBean
import com.drasavia.health.control.persenter.report.GetReportInfoToAppIF
import com.drasavia.health.control.persenter.report.GetReportInfoToAppPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.activity_my_report.*

class MyReportActivity : BaseActivity(), OnSingleClickListener, GetReportInfoToAppIF.View {

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, MyReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mGetReportInfoToAppPersenter = GetReportInfoToAppPersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_my_report)
    }

    override fun initialization() {
        tv_back.text = "我的报告"
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        rl_1.setOnClickListener(this)
        rl_2.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        // These rows are hidden before the request so they can only become visible after data for
        // their report type arrives.
        rl_3.visibility = View.GONE
        rl_4.visibility = View.GONE
        mGetReportInfoToAppPersenter.APIgetReportInfoToApp(mUserInfo.pid)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == rl_1) {
            ReportInterpretationActivity.goIntent(this, 5)
        } else if (v == rl_2) {
            MonthReportActivity.goIntent(this)
        }
    }

    override fun psAPIgetReportInfoToApp(dataList: MutableList<ReportInfoBean>?) {
        // A null or empty result keeps both optional rows hidden.
        if (dataList.isNullOrEmpty()) {
            rl_3.visibility = View.GONE
            rl_4.visibility = View.GONE
            return
        }
        // Beans whose reportType is neither 0 nor 1 are skipped. If two beans share a type, the
        // later one's listener replaces the earlier one. For example, types [0, 0] leave rl_3
        // opening the second bean's url.
        dataList.forEach { bean ->
            if (bean.reportType == 0) {
                rl_3.visibility = View.VISIBLE
                rl_3.setSingleClickListener {
                    // The lambda captures the bean from this iteration, so each row opens its own
                    // bean's url.
                    ShowH5Activity.goIntent(this, "", bean.url, bean.url, "", false)
                }
            } else if (bean.reportType == 1) {
                rl_4.visibility = View.VISIBLE
                rl_4.setSingleClickListener {
                    ShowH5Activity.goIntent(this, "", bean.url, bean.url, "", false)
                }
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

}
