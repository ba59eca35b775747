/*
 * Fetches the risk factor status counts for one patient and forwards them to the view. The request
 * is keyed by patientPid rather than userPid and adds no device flag. The path and map go through
 * mergeGetUrl, the Retrofit observable passes through the RxHelper transformer, and a BaseObserver
 * subscribes. Its four callbacks each call one view method with the path as the tag.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.RiskFactorDangerNumBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetRiskFactorStatusNumPersenter(private val context: Context, private val view: GetRiskFactorStatusNumIF.View) : GetRiskFactorStatusNumIF.Data {

    override fun APIgetRiskFactorStatusNum(patientPid: Long) {
        val host = "riskFactor/getRiskFactorStatusNum"
        val map = mutableMapOf<String, Any>()
        // The argument name is also the query key, so patientPid = 7 gives the single parameter
        // patientPid=7.
        map["patientPid"] = patientPid
        RetorfitTools
            .getInstance(context)
            .APIgetRiskFactorStatusNum(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<RiskFactorDangerNumBean>(context) {
                override fun onSuccess(data: BaseData<RiskFactorDangerNumBean>) {
                    view.psAPIgetRiskFactorStatusNum(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(host, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(host, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(host, isLoading)
                }
            })
    }
}
