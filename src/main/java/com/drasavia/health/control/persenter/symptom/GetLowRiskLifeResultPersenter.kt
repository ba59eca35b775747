/*
 * Loads the low-risk-life result for one patient and reports it to the view. The parameters are
 * merged into the request URL. The request goes through RetorfitTools and
 * RxHelper.observableIO2Main, and each BaseObserver callback forwards to a single view method
 * tagged with apiName.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.LowRiskLifeResultBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetLowRiskLifeResultPersenter(private val context: Context, private val view: GetLowRiskLifeResultContract.View) : GetLowRiskLifeResultContract.Data {
    override fun APIgetLowRiskLifeResult(patientPid: Long) {
        val apiName = "baseInfo/getLowRiskLifeResult"
        // The id is sent under the key "patientPid", together with the fixed deviceFlag value "e".
        val map = mutableMapOf("patientPid" to patientPid, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
            .APIgetLowRiskLifeResult( mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<LowRiskLifeResultBean>(context) {
                override fun onSuccess(data: BaseData<LowRiskLifeResultBean>) {
                    // The view receives data.data unchanged, including when it is null.
                    view.psAPIgetLowRiskLifeResult(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(apiName, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(apiName, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(apiName, isLoading)
                }
            })
    }
}
