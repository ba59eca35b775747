/*
 * Requests the health plan foreword and hands the outcome to a view. APIgetHealthPlanForeword
 * builds a one-entry query map, passes it with the endpoint path through mergeGetUrl, and sends
 * the result with the matching RetorfitTools call. Each BaseObserver callback is forwarded to the
 * view. The payload goes to psAPIgetHealthPlanForeword. Business errors, other failures and
 * loading changes go to psBusinessError, psShowErrorMsg and psShowLoading, which the view must get
 * from BaseView, since the contracts in this package do not declare them.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context

import com.drasavia.health.control.data.HealthPlanBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetHealthPlanForewordPersenter(private val  context: Context, private val view: GetHealthPlanForewordContract.View): GetHealthPlanForewordContract.Data {


    override fun APIgetHealthPlanForeword(flag: Int) {
        //健康计划前言
        val paramMap = mutableMapOf<String, Any>()
        // flag is sent unchanged and is the only parameter. Unlike the other requests in this
        // package, no deviceFlag is added, and the map's value type does not allow null entries.
        paramMap["flag"] = flag
        RetorfitTools.getInstance(context)
            .APIgetHealthPlanForeword(mergeGetUrl("healthPlan/getHealthPlanForeword", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<HealthPlanBean>(context) {
                override fun onSuccess(data: BaseData<HealthPlanBean>) {
                    view.psAPIgetHealthPlanForeword(data.data)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    // The path string passed first only labels the request for the view. It
                    // repeats the path given to mergeGetUrl, so the two must be changed together
                    // or the view will see the wrong label.
                    view.psBusinessError("healthPlan/getHealthPlanForeword",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthPlan/getHealthPlanForeword",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthPlan/getHealthPlanForeword",isLoading)
                }
            })

    }
}
