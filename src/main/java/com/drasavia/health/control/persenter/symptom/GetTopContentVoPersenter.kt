/*
 * Requests the top content for a user and disease type and forwards the result or any failure to
 * the view. APIgetTopContentVo builds the parameter map and resolves it with the endpoint path
 * through mergeGetUrl. It runs the RetorfitTools call through RxHelper.observableIO2Main and
 * subscribes a BaseObserver typed for SymptomTopBean.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context

import com.drasavia.health.control.data.SymptomTopBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetTopContentVoPersenter(private val context: Context, private val view: GetTopContentVoContract.View) : GetTopContentVoContract.Data {

    override fun APIgetTopContentVo(userPid: Long, diseaseType: Int) {
        // Unlike the other requests in this package, this one adds a fixed deviceFlag of "e"
        // alongside the user and disease parameters.
        val http = mutableMapOf("userPid" to userPid, "diseaseType" to diseaseType, "deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetTopContentVo(mergeGetUrl("module/getTopContentVo", http)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<SymptomTopBean>(context) {
            override fun onSuccess(data: BaseData<SymptomTopBean>) {
                // data.data is passed on without a null check, which matches the nullable
                // parameter of psAPIgetTopContentVo.
                view.psAPIgetTopContentVo(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("module/getTopContentVo", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("module/getTopContentVo", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("module/getTopContentVo", isLoading)
            }
        })

    }


}
