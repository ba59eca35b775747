/*
 * Fetches summary history for one disease type and forwards the outcome to the contract view. The
 * request map is merged into a GET path by mergeGetUrl. The service call is composed with RxHelper
 * and subscribed once per call, and each BaseObserver callback hands its result to one view
 * method.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.data.ThreeReportHistory

class GetMeddleSummaryHistoryPersenter(private val context: Context, private val view: GetMeddleSummaryHistoryContract.View): GetMeddleSummaryHistoryContract.Data {
    override fun APIgetMeddleSummaryHistory(diseaseType:Int) {
        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        // deviceFlag is a fixed value sent with every request from this presenter.
        hashMap["deviceFlag"] = "e"
        hashMap["diseaseType"] = diseaseType
        // Nothing is cached or kept here, so each call starts a new request and its subscription
        // is discarded.
        RetorfitTools.getInstance(context).APIgetMeddleSummaryHistory(mergeGetUrl("healthReport/getMeddleSummaryHistory",hashMap))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<MutableList<ThreeReportHistory>>(context) {
                override fun onSuccess(data: BaseData<MutableList<ThreeReportHistory>>) {
                    view.psAPIgetMeddleSummaryHistory(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The business-failure, failure and loading callbacks all pass the same
                    // endpoint path, which identifies this request to the view.
                    view.psBusinessError("healthReport/getMeddleSummaryHistory", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthReport/getMeddleSummaryHistory", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthReport/getMeddleSummaryHistory", isLoading)
                }
            })
    }

}
