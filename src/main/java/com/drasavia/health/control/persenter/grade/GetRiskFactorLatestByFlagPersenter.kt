/*
 * Fetches the latest risk factor data for one disease type and reports the outcome to a view. The
 * parameter map and endpoint path go through mergeGetUrl into the RetorfitTools call, then through
 * RxHelper.observableIO2Main. The subscribed BaseObserver forwards each of its four callbacks to a
 * single view method.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context

import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetRiskFactorLatestByFlagPersenter(
    private val context: Context,
    private val view: GetRiskFactorLatestByFlagContract.View
) : GetRiskFactorLatestByFlagContract.Data {
    /**
     * 按疾病类型获取最新的风险因素数据
     */
    override fun APIgetRiskFactorLatestByFlag(diseaseType: Int) {
        // Both keys are always sent: the caller's diseaseType and the fixed deviceFlag value "e".
        val params = mutableMapOf<String, Any>()
        params["diseaseType"] = diseaseType
        params["deviceFlag"] = "e"
        // The path also serves as a request tag, because it is the first argument of the view's
        // error and loading callbacks; changing it changes what the view receives.
        val url = "riskFactor/getRiskFactorLatestByFlag"
        RetorfitTools.getInstance(context)
            .APIgetRiskFactorLatestByFlag(mergeGetUrl(url, params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<LatestRiskFactorBean>(context) {
                override fun onSuccess(data: BaseData<LatestRiskFactorBean>) {
                    // Passes the envelope's data field to the view as it stands.
                    view.psAPIgetRiskFactorLatestByFlag(data.data)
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
