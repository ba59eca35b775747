/*
 * Sends a feed record for a patient through RetorfitToolsMAFA and reports the outcome to the view
 * given at construction. Each call builds a fresh parameter map and passes the request through
 * RxHelper's transformer. It then subscribes a BaseObserver whose four callbacks forward success,
 * business errors, failures and loading state to the view.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SendAiAfFeedRecordPersenter(context: Context, v: SendAiAfFeedRecordIF.View) : SendAiAfFeedRecordIF.Data {

    /**
     * The constructor arguments are kept so each request can reach the network client, the
     * observer and the view after construction.
     */
    private val context = context
    private val v = v

    override fun APIsendAiAfFeedRecord(type: Int, patientPid: Long) {
        // Only type and patientPid are sent; unlike the other requests here, this map gets no
        // deviceFlag entry.
        val paramMap: MutableMap<String, Any> = mutableMapOf()
        paramMap["type"] = type
        paramMap["patientPid"] = patientPid
        RetorfitToolsMAFA.getInstance(context)
            .APIsendAiAfFeedRecord(
                paramMap
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(
                object : BaseObserver<String>(context) {

                    override fun onSuccess(data: BaseData<String>) {
                        // The server's data string is handed on unchanged, and nothing from the
                        // request parameters is returned with it.
                        v.psAPIsendAiAfFeedRecord(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // Errors and loading state are tagged with the endpoint path, so a view
                        // serving several requests can tell which one reported.
                        v.psBusinessError("aiAtrialFibrillationWarning/sendAiAfFeedRecord", code, msg);
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        v.psShowErrorMsg("aiAtrialFibrillationWarning/sendAiAfFeedRecord", errorMsg);
                    }

                    override fun onProgress(isLoading: Boolean) {
                        v.psShowLoading("aiAtrialFibrillationWarning/sendAiAfFeedRecord", isLoading);
                    }

                }
            )
    }

}
