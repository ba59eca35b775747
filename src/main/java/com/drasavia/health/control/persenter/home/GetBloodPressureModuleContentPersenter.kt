/*
 * Fetches blood pressure module content for one user and reports the result to the view passed in
 * at construction. Each call builds a GET request for the module path and composes it with
 * RxHelper.observableIO2Main. It then subscribes a BaseObserver whose four callbacks forward
 * success, business failure, transport failure and loading state to the view. The presenter keeps
 * nothing between calls except the context and the view, so every call starts its own independent
 * subscription.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context
import com.drasavia.health.control.data.BloodPressureBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetBloodPressureModuleContentPersenter(private val context: Context, private val view: GetBloodPressureModuleContentIF.View) : GetBloodPressureModuleContentIF.Data {
    override fun APIgetBloodPressureModuleContent(userPid: Long) {
        // The path is also passed to every error and loading callback, so the view can tell these
        // reports apart from those of other requests.
        val api = "module/getBloodPressureModuleContent"
        val param: MutableMap<String, Any> = mutableMapOf()
        // userPid is the only query parameter, and mergeGetUrl combines it with the path to form
        // the request.
        param.put("userPid", userPid)
        RetorfitTools.getInstance(context).
        APIgetBloodPressureModuleContent(mergeGetUrl(api, param)).
                compose(RxHelper.observableIO2Main(context)).
                subscribe(object : BaseObserver<BloodPressureBean>(context) {
                    override fun onSuccess(data: BaseData<BloodPressureBean>) {
                        view.psAPIgetBloodPressureModuleContent(data.data)
                    }
                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError(api,code, msg)
                    }
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg(api,errorMsg)
                    }
                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(api,isLoading)
                    }
                })
    }
}
