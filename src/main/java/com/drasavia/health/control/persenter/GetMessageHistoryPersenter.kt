/*
 * Requests one page of message history and passes the result to a GetMessageHistoryContract.View.
 * The endpoint path and the parameters are merged by mergeGetUrl, and the merged value goes to the
 * shared RetorfitTools instance. Each outcome maps to exactly one view call.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetMessageHistoryPersenter(private val context: Context, private val view: GetMessageHistoryContract.View) : GetMessageHistoryContract.Data {
    override fun APIgetMessageHistoryByUserPid(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are sent as given, with no range check here.
        val map = mutableMapOf<String, Any>().apply {
            this["pageNum"] = pageNum
            this["pageSize"] = pageSize
            this["deviceFlag"] = "e"
        }
        val http = mergeGetUrl("mafa/getMessageHistoryByUserPid", map)
        RetorfitTools.getInstance(context)
            .APIgetMessageHistoryByUserPid(http)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<InformationMessageListBean>(context) {
                override fun onSuccess(data: BaseData<InformationMessageListBean>) {
                    view.psAPIgetMessageHistoryByUserPid(data.data)
                }

                // Every error and loading callback passes the endpoint path first, so a view
                // serving several requests can tell which one reported.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/getMessageHistoryByUserPid", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/getMessageHistoryByUserPid", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/getMessageHistoryByUserPid", isLoading)
                }

            })
    }
}
