/*
 * Fetches health advice for a user and reports it to the view. mergeGetUrl builds the GET url, and
 * RxHelper.observableIO2Main is composed on. A BaseObserver forwards the advice bean, business
 * errors, transport errors and loading state to the view.
 */
package com.drasavia.health.control.persenter.healthtree

import android.content.Context
import com.drasavia.health.control.data.HealthAdviceBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HealthAdvicePersenter(private val context: Context, private val view: HealthAdviceContract.View) :
        HealthAdviceContract.Data {
    override fun APIgetHealthAdvice(userPid: Long) {
        // The key here is userPid, not patientPid as in the list requests; deviceFlag stays "e".
        val map = mutableMapOf<String, Any>("userPid" to userPid,"deviceFlag" to "e")
        RetorfitTools.getInstance(context)
                .APIgetHealthAdvice(mergeGetUrl("mafa/getHealthAdvice",map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<HealthAdviceBean>(context) {
                    override fun onSuccess(data: BaseData<HealthAdviceBean>) {
                        // The whole advice bean goes to the view as one object, not as a list.
                        view.psAPIgetHealthAdvice(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("mafa/getHealthAdvice", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("mafa/getHealthAdvice", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("mafa/getHealthAdvice", isLoading)
                    }
                })
    }
}
