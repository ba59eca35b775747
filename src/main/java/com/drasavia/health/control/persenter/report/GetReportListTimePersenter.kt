/*
 * Requests the report list for one user and forwards it to the view. Only userPid goes into the
 * query map; no deviceFlag is added. The merged GET path is fetched through RetorfitTools and
 * composed with RxHelper, and each observer callback calls one view method tagged with the
 * endpoint path.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.data.MonthReportBean

class GetReportListTimePersenter(private val context: Context, private val view: GetReportListTimeIF.View) :
    GetReportListTimeIF.Data {
    override fun APIgetReportListTime(userPid: Long) {
        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        hashMap["userPid"] = userPid
        // A fresh request is issued on every call, and the returned subscription is discarded.
        RetorfitTools.getInstance(context).APIgetReportListTime(mergeGetUrl("healthReport/getReportListTime",hashMap))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<MutableList<MonthReportBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<MonthReportBean>>) {
                    view.psAPIgetReportListTime(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Business failures pass a code and message, while onFailure passes only a
                    // message and drops the Throwable.
                    view.psBusinessError("healthReport/getReportListTime", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthReport/getReportListTime", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthReport/getReportListTime", isLoading)
                }
            })
    }
}
