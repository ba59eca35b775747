/*
 * Fetches one page of risk factor history for a user and disease type between a start and an end
 * time, then hands the RishHistoryBean to the view. The query map and the
 * riskFactor/getRiskFactorHistory path go to mergeGetUrl, and the result is fed to the Retrofit
 * call. The stream is composed with RxHelper.observableIO2Main and observed by an anonymous
 * BaseObserver, whose callbacks each forward to one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.RishHistoryBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class FetRiskFactorHistoryPersenter(private val context: Context, private val view:FetRiskFactorHistoryIF.View) : FetRiskFactorHistoryIF.Data {
    override fun APIgetRiskFactorHistory(userPid: Long, diseaseType: Int, pageNum: Int, pageSize: Int, startTime: String, endTime: String) {
        // Unlike the AHI request, empty startTime or endTime strings are still put in this map, so
        // every call passes all six keys. For example, pageNum 1 and pageSize 20 go in together
        // with whatever time strings were given.
        val map = mutableMapOf(
            "userPid" to userPid,
            "diseaseType" to diseaseType,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "startTime" to startTime,
            "endTime" to endTime,
        )
        RetorfitTools.getInstance(context)
            .APIgetRiskFactorHistory(mergeGetUrl("riskFactor/getRiskFactorHistory", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<RishHistoryBean>(context) {
                override fun onSuccess(data: BaseData<RishHistoryBean>) {
                    view.psAPIgetRiskFactorHistory(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The endpoint path passed first names this request in the shared BaseView
                    // error, message and loading handlers.
                    view.psBusinessError("riskFactor/getRiskFactorHistory", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getRiskFactorHistory", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("riskFactor/getRiskFactorHistory", isLoading)
                }
            })
    }
}
