/*
 * Fetches the low-risk-life result from the Vo endpoint and passes each outcome to the view. It
 * follows the same flow as GetLowRiskLifeResultPersenter: it builds the URL with mergeGetUrl,
 * sends it through RetorfitTools, composes with RxHelper.observableIO2Main, and maps each
 * BaseObserver callback to one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.LowRiskLifeResultBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetLowRiskLifeResultVoPersenter(private val context: Context, private val view: GetLowRiskLifeResultVoIF.View) : GetLowRiskLifeResultVoIF.Data {
    override fun APIgetLowRiskLifeResultVo(patientPid: Long) {
        val apiName = "baseInfo/getLowRiskLifeResultVo"
        // The patientPid argument is sent under the key "userPid", not "patientPid", along with
        // the fixed deviceFlag value "e".
        val map = mutableMapOf("userPid" to patientPid, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
            .APIgetLowRiskLifeResultVo(mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<LowRiskLifeResultBean>(context) {
                override fun onSuccess(data: BaseData<LowRiskLifeResultBean>) {
                    // A null payload is passed straight through to the view.
                    view.psAPIgetLowRiskLifeResultVo(data.data)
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
