/*
 * Sends a report-to-read request carrying type and diseaseType, then hands the server's string
 * reply to a ReportToReadContract.View. Errors and loading changes are also forwarded to the view,
 * each tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context

import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class ReportToReadPersenter(private val context: Context, private val view: ReportToReadContract.View) :
    ReportToReadContract.Data {
    /**
     * The override cannot restate the default, so a call such as APIreportToRead(2) still uses the
     * interface's diseaseType of 0 and sends type=2 and diseaseType=0.
     */
    override fun APIreportToRead(
        type: Int,
        diseaseType: Int
    ) {
        // mutableMapOf keeps insertion order, so mergeGetUrl receives the keys as deviceFlag,
        // diseaseType, type.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["deviceFlag"] = "e"
        map["diseaseType"] = diseaseType
        map["type"] = type
        RetorfitTools.getInstance(context).APIreportToRead(
            mergeGetUrl("healthReport/reportToRead",
                map)
        ).compose(
            RxHelper.observableIO2Main
                (context)
        ).subscribe(
            object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The data payload of the reply is handed to the view as the message string.
                    view.psAPIreportToRead(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The endpoint path also serves as the tag in this callback and the next two.
                    view.psBusinessError("healthReport/reportToRead", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthReport/reportToRead", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthReport/reportToRead",
                        isLoading)
                }
            })
    }
}
