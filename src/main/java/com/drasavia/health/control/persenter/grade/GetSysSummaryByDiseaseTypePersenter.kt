/*
 * Fetches the list of system data analysis summaries for a disease type and hands it to a view.
 * Unlike the per-user summary request, only the disease type and the fixed deviceFlag are sent, so
 * the result does not depend on a user id passed here. The request goes through mergeGetUrl,
 * RetorfitTools and RxHelper.observableIO2Main, and the BaseObserver callbacks map one-to-one onto
 * view methods.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context

import com.drasavia.health.control.data.SummaryByDiseaseTypeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetSysSummaryByDiseaseTypePersenter(
    private val context: Context,
    private val view: GetSysSummaryByDiseaseTypeContract.View
) : GetSysSummaryByDiseaseTypeContract.Data{
    /**
     * 按疾病类型获取系统数据分析列表
     */
    override fun APIgetSysSummaryByDiseaseType(diseaseType: Int) {
        // Holds exactly two keys: deviceFlag fixed at "e" and the caller's diseaseType.
        val params = mutableMapOf<String, Any>()
        params["deviceFlag"] = "e"
        params["diseaseType"] = diseaseType
        // Passed as the first argument to each failure and loading callback so the view can link
        // them to this request.
        val url = "riskFactor/getSysSummaryByDiseaseType"
        RetorfitTools.getInstance(context)
            .APIgetSysSummaryByDiseaseType(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<SummaryByDiseaseTypeBean>>(context) {
                override fun onSuccess(data: BaseData<MutableList<SummaryByDiseaseTypeBean>>) {
                    // An empty or null list reaches the view unchanged.
                    view.psAPIgetSysSummaryByDiseaseType(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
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
