/*
 * Fetches risk factor details, which take no caller arguments, and forwards them to the view. The
 * only query entry is a fixed deviceFlag, which is merged with report/getRiskFactorDetail into a
 * GET path. That path is sent through RetorfitTools and composed with RxHelper before subscribing.
 * Each observer callback calls one view method, tagging errors and loading state with the endpoint
 * path.
 */
package com.drasavia.health.control.persenter.report

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.data.ReportRiskFactorDetail

class GetRiskFactorDetailPersenter(private val context: Context, private val view: GetRiskFactorDetailContact.View) :
    GetRiskFactorDetailContact.Data {
    override fun APIgetRiskFactorDetail() {
        val hashMap: MutableMap<String, kotlin.Any?> = mutableMapOf()
        // Since this is the sole parameter, every call sends an identical request.
        hashMap["deviceFlag"] = "e"
        RetorfitTools.getInstance(context).APIgetRiskFactorDetail(mergeGetUrl("report/getRiskFactorDetail", hashMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<ReportRiskFactorDetail>>(context) {
                override fun onSuccess(data: BaseData<MutableList<ReportRiskFactorDetail>>) {
                    view.psAPIgetRiskFactorDetail(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("report/getRiskFactorDetail", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    // The Throwable is not forwarded, so the view sees only errorMsg.
                    view.psShowErrorMsg("report/getRiskFactorDetail", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("report/getRiskFactorDetail", isLoading)
                }
            })
    }

}
