/*
 * Fetches the suspended window list for a user and disease type and passes each outcome to the
 * view. APIgetSuspendedWindow builds a parameter map and hands it, with the endpoint path, to
 * mergeGetUrl. The result goes to RetorfitTools, the call is composed with
 * RxHelper.observableIO2Main, and an anonymous BaseObserver is subscribed. Its four callbacks
 * forward success, business failure, error and loading state to the view.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.data.SuspendedWindowBean
import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetSuspendedWindowPersenter(private val context: Context, private val view: GetSuspendedWindowIF.View) : GetSuspendedWindowIF.Data {

    override fun APIgetSuspendedWindow(userPid: Long, diseaseType: Int) {
        // For userPid 42 and diseaseType 1 the map holds userPid to 42 and diseaseType to 1.
        val http = mutableMapOf("userPid" to userPid, "diseaseType" to diseaseType)
        RetorfitTools.getInstance(context).APIgetSuspendedWindow(mergeGetUrl("module/getSuspendedWindow", http)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<MutableList<SuspendedWindowBean>>(context) {

            override fun onSuccess(data: BaseData<MutableList<SuspendedWindowBean>>) {
                // The elements arrive as SuspendedWindowBean, the type ServiceApi declares.
                view.psAPIgetSuspendedWindow(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                // The path string tags each callback so the view can tell this request apart from
                // others it handles.
                view.psBusinessError("module/getSuspendedWindow", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("module/getSuspendedWindow", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("module/getSuspendedWindow", isLoading)
            }
        })

    }

}
