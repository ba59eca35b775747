/*
 * Fetches the advice history with one request per APIgetHistoryHealthAdvice call and forwards the
 * outcome to the constructor's view. The path and a one-entry map pass through mergeGetUrl into
 * RetorfitTools, RxHelper's transformer is composed on, and a BaseObserver relays success,
 * business error, failure and loading state, each tagged with the path.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.DocHealthAdvice
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetHistoryHealthAdvicePersenter(
    private val context: Context,
    private val view:GetHistoryHealthAdviceContract.View
): GetHistoryHealthAdviceContract.Data{
    override fun APIgetHistoryHealthAdvice() {
        // Only deviceFlag is sent, and no user or filter value comes from this method because it
        // takes no arguments.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIgetHistoryHealthAdvice(mergeGetUrl("healthReport/getHistoryHealthAdvice",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<MutableList<DocHealthAdvice>>(context){
                override fun onSuccess(data: BaseData<MutableList<DocHealthAdvice>>) {
                    // The cast widens MutableList to the read-only List the view expects and lets
                    // null through.
                    view.psAPIgetHistoryHealthAdvice(data.data as List<DocHealthAdvice>?)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("healthReport/getHistoryHealthAdvice",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthReport/getHistoryHealthAdvice",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthReport/getHistoryHealthAdvice",isLoading)
                }
            })
    }
}
