/*
 * Loads report information for one user and delivers it to the view. The user id and a fixed
 * deviceFlag are merged into a GET path for report/getReportInfoToApp. The call is composed
 * through RxHelper and subscribed, and the observer's success, business-failure, failure and
 * progress callbacks each forward to one view method.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.data.ReportInfoBean

class GetReportInfoToAppPersenter(private val context: Context, private val view: GetReportInfoToAppIF.View): GetReportInfoToAppIF.Data {
    override fun APIgetReportInfoToApp(userPid:Long) {
        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        hashMap["userPid"] = userPid
        hashMap["deviceFlag"] = "e"
        // The subscription is not kept, so a request started here cannot be disposed by this
        // class.
        RetorfitTools.getInstance(context).APIgetReportInfoToApp(mergeGetUrl("report/getReportInfoToApp",hashMap))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<MutableList<ReportInfoBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<ReportInfoBean>>) {
                    // A null data payload is passed through as is, since the view's parameter is
                    // nullable.
                    view.psAPIgetReportInfoToApp(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("report/getReportInfoToApp", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("report/getReportInfoToApp", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("report/getReportInfoToApp", isLoading)
                }
            })
    }

}
