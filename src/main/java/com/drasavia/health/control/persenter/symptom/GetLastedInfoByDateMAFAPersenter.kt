/*
 * Fetches the latest info for a user on a given date and forwards the result, business errors,
 * failures and loading state to the view. Unlike the other presenters here, it sends the request
 * through RetorfitToolsMAFA rather than RetorfitTools. It still composes the request with
 * RxHelper.observableIO2Main and uses the same BaseObserver callback mapping.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.AIAFLastedInfoBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetLastedInfoByDateMAFAPersenter(
    private val context: Context,
    private val view: GetLastedInfoByDateMAFAIF.View,
) : GetLastedInfoByDateMAFAIF.Data {
    override fun APmafaGetLastedInfoByDate(date: String, userPid: Long) {
        val apiName = "aiAtrialFibrillationWarning/getLastedInfoByDate"
        // date is passed as the caller's string with no format check. No deviceFlag is added for
        // this endpoint.
        val map = mutableMapOf("userPid" to userPid, "date" to date)
        RetorfitToolsMAFA.getInstance(context)
            .APmafaGetLastedInfoByDate(mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AIAFLastedInfoBean>(context) {

                override fun onSuccess(data: BaseData<AIAFLastedInfoBean>) {
                    // A null payload is forwarded as is, so the view handles the missing-data
                    // case.
                    view.psAPmafaGetLastedInfoByDate(data.data)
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
