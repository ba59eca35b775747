/*
 * Clears a patient's unread messages of a given type through RetorfitToolsMAFA and forwards the
 * server's string reply to a ClearUnReadMessageIF.View. Like SaveHomePagePersenter, it passes its
 * map to the service directly rather than through mergeGetUrl.
 */
package com.drasavia.health.control.persenter.message

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class ClearUnReadMessagePersenter(private val context: Context, private val view: ClearUnReadMessageIF.View) :
    ClearUnReadMessageIF.Data {
    override fun APIclearUnReadMessage(
        messageType: Int,
        patientPid: Long
    ) {
        // The keys are deviceFlag, messageType and patientPid, and neither number is checked here
        // before the request is sent.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["deviceFlag"] = "e"
        map["messageType"] = messageType
        map["patientPid"] = patientPid
        RetorfitToolsMAFA.getInstance(context).APIclearUnReadMessage(
            map
        ).compose(
            RxHelper.observableIO2Main(context)
        )
            .subscribe(
                object : BaseObserver<String>(context) {
                    override fun onSuccess(data: BaseData<String>) {
                        // The reply string is passed on unchanged, and what to do with it is left
                        // to the view.
                        view.psAPIclearUnReadMessage(data.data)
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        // This callback and the two after it all tag the view call with
                        // message/clearUnReadMessage.
                        view.psBusinessError("message/clearUnReadMessage", code, msg)
                    }

                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("message/clearUnReadMessage", errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("message/clearUnReadMessage", isLoading)
                    }
                })
    }
}
