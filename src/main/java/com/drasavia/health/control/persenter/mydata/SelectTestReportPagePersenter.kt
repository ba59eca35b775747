/*
 * Queries one page of test reports (测量报告) and returns it to the view. APIselectTestReportPage
 * always sends paging and reportType, adding start and end times only when they are given. It
 * merges them into a GET URL for "testReport/selectTestReportPage" and subscribes through
 * RxHelper.observableIO2Main with a BaseObserver. The observer forwards the TestReportBean, errors
 * and loading state, tagged with the path.
 */
package com.drasavia.health.control.persenter.mydata

import android.content.Context
import android.text.TextUtils
import com.drasavia.health.control.data.TestReportBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * 测量报告
 */
class SelectTestReportPagePersenter internal constructor(
    private val context: Context,
    private val view: SelectTestReportPageContract.View
) : SelectTestReportPageContract.Data {


    /**
     * No defaults are declared here; calls through the contract type get startTime and endTime as
     * "" when omitted.
     */
    override fun APIselectTestReportPage(
        pageNum: Int,
        pageSize: Int,
        reportType: Int,
        startTime: String,
        endTime: String
    ) {
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["reportType"] = reportType
        // TextUtils.isEmpty is true for an empty string, so the default "" leaves the key out.
        // With pageNum 1, pageSize 10, reportType 2 and no times, the map holds only deviceFlag,
        // pageNum, pageSize and reportType.
        if (!TextUtils.isEmpty(startTime)) {
            map["startTime"] = startTime
        }
        // Same rule for endTime: each bound is added on its own, so a query can have a start
        // without an end.
        if (!TextUtils.isEmpty(endTime)) {
            map["endTime"] = endTime
        }

        RetorfitTools.getInstance(context)
            .APIselectTestReportPage(mergeGetUrl("testReport/selectTestReportPage", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<TestReportBean>(context) {
                override fun onSuccess(data: BaseData<TestReportBean>) {
                    // The page bean may be null, which the view's parameter allows.
                    view.psAPIselectTestReportPage(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("testReport/selectTestReportPage", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    // The Throwable is dropped; only errorMsg reaches the view.
                    view.psShowErrorMsg("testReport/selectTestReportPage", errorMsg)
                }


                override fun onProgress(isLoading: Boolean) {
                    // Loading state tagged with the report path.
                    view.psShowLoading("testReport/selectTestReportPage", isLoading)
                }
            })
    }
}
