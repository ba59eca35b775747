/*
 * Fetches the latest risk factor data as a HomeRiskBean and hands it to a RiskFactorContract.View.
 * mergeGetUrl combines the fixed deviceFlag with the "riskFactor/getRiskFactorLatestForHome" path
 * before APIgetRiskFactorLatest is called. The observable is composed with
 * RxHelper.observableIO2Main, and then a BaseObserver subscribes.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.HomeRiskBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class RiskFactorPersenter (private val context: Context, private val view: RiskFactorContract.View) :
    RiskFactorContract.Data {
    override fun getRiskFactorLatest() {

        // No user id goes into this map, unlike the list presenter, which adds userPid.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetRiskFactorLatest(
            mergeGetUrl("riskFactor/getRiskFactorLatestForHome",map)
        )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<HomeRiskBean>(context) {
                // Success, failure, business failure and loading state each go to their own view
                // method, and all of them carry the endpoint path as a tag.
                override fun onSuccess(data: BaseData<HomeRiskBean>) {
                    view.psGetRiskFactor(data.data)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("riskFactor/getRiskFactorLatestForHome", errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("riskFactor/getRiskFactorLatestForHome", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("riskFactor/getRiskFactorLatestForHome", isLoading)
                }
            })
    }

}
