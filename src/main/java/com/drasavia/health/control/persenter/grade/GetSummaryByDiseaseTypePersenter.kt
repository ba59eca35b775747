/*
 * Fetches one data analysis summary for a disease type, summary flag and user, and reports the
 * result to a view. Four parameters feed mergeGetUrl, and the result is requested through
 * RetorfitTools, composed with RxHelper.observableIO2Main and observed by a BaseObserver. Success
 * delivers the summary bean; the other callbacks report errors or loading state, tagged with the
 * endpoint path.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context

import com.drasavia.health.control.data.SummaryByDiseaseTypeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetSummaryByDiseaseTypePersenter(
    private val context: Context,
    private val view: GetSummaryByDiseaseTypeContract.View
) : GetSummaryByDiseaseTypeContract.Data {
    /**
     * 按疾病类型获取数据分析
     */
    override fun APIgetSummaryByDiseaseType(diseaseType: Int, summaryFlag: Int, userPid: Long) {
        // Every key is always present; none of the values is checked or filtered before sending.
        val params = mutableMapOf<String, Any>()
        params["deviceFlag"] = "e"
        params["diseaseType"] = diseaseType
        params["summaryFlag"] = summaryFlag
        // userPid identifies whose summary is requested; it is forwarded exactly as the caller
        // passed it.
        params["userPid"] = userPid
        // The same string is handed to the view's error and loading callbacks as the request
        // identifier.
        val url = "riskFactor/getSummaryByDiseaseType"
        RetorfitTools.getInstance(context)
            .APIgetSummaryByDiseaseType(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SummaryByDiseaseTypeBean>(context) {
                override fun onSuccess(data: BaseData<SummaryByDiseaseTypeBean>) {
                    // Forwards the envelope's data field, which the view accepts as nullable.
                    view.psAPIgetSummaryByDiseaseType(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // Business failures pass along the code and message from the observer,
                    // prefixed with the path.
                    view.psBusinessError(url, code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }
            })
    }
}
