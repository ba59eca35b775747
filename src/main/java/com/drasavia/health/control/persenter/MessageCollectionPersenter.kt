/*
 * Sends a collection request for one message and reports the result to a
 * MessageCollectionContract.View. Unlike the query-style presenters, it hands the parameter map
 * straight to RetorfitTools instead of passing it through mergeGetUrl.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class MessageCollectionPersenter(private val context: Context, val view: MessageCollectionContract.View) : MessageCollectionContract.Data {
    /**
     * status is not added to the request map. It is only returned unchanged to psMessageCollection
     * along with the server's string.
     */
    override fun messageCollection(pid: Long, status: Int) {
        val map = mutableMapOf<String, Any>().apply {
            this["deviceFlag"] = "e"
            this["pid"] = pid
        }
        RetorfitTools.getInstance(context).APImessageCollection(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psMessageCollection(data.data, status)
                }

                // Errors are tagged with the endpoint path, which appears only in these callbacks
                // in this class.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/messageCollection", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/messageCollection", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/messageCollection", isLoading)
                }

            })
    }

}
