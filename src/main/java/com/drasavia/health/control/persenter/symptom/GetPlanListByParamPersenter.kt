/*
 * Fetches health programmes that match a plan type, use flag and user id, and hands the outcome to
 * the view. Each call builds a fresh parameter map and passes it with the path to mergeGetUrl. It
 * then runs the Retrofit observable through the RxHelper transformer and subscribes a
 * BaseObserver, which routes success, business failure, failure and progress to four view
 * callbacks. Only the context and view are kept, so each call is a separate request.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetPlanListByParamPersenter(private val context: Context, private val view: GetPlanListByParamIF.View) : GetPlanListByParamIF.Data {

    override fun APIgetPlanListByParam(planType: Int, useFlag: Int, userPid: Long) {
        val host = "healthPlan/getPlanListByParam"
        val map = mutableMapOf<String, Any>()
        map["planType"] = planType
        map["useFlag"] = useFlag
        map["userPid"] = userPid
        RetorfitTools
            .getInstance(context)
            .APIgetPlanListByParam(mergeGetUrl(host, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<HealthProgramme>>(context) {
                override fun onSuccess(data: BaseData<MutableList<HealthProgramme>>) {
                    // The cast narrows the MutableList to the View's List type and needs data.data
                    // to be non-null.
                    view.psAPIgetPlanListByParam(data.data as List<HealthProgramme>)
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
