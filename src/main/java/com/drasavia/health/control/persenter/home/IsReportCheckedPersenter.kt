/*
 * Asks the server whether a health report has been checked and passes the answer to an
 * IsReportCheckedContract.View. The presenter builds a small query map and sends it through the
 * shared RetorfitTools instance. It then forwards each BaseObserver callback to the matching view
 * method.
 */
package com.drasavia.health.control.persenter.home

import android.content.Context

import com.drasavia.health.control.data.ShowReportCheckedBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class IsReportCheckedPersenter(private val context: Context, private val view: IsReportCheckedContract.View) :
    IsReportCheckedContract.Data {
    /**
     * Takes no arguments, so the only entry sent with the request is the fixed deviceFlag value.
     */
    override fun APIisReportChecked() {
        val map: MutableMap<String, Any?> = mutableMapOf()
        // Every presenter shown here puts this same fixed deviceFlag value into its request map.
        map["deviceFlag"] = "e"
        // The endpoint path and the map go into mergeGetUrl together, and the RetorfitTools call
        // receives its result.
        RetorfitTools.getInstance(context).APIisReportChecked(
            mergeGetUrl("healthReport/isReportChecked", map)
        ).compose(
            RxHelper.observableIO2Main(context)
        ).subscribe(
            object : BaseObserver<ShowReportCheckedBean>(context) {
                override fun onSuccess(data: BaseData<ShowReportCheckedBean>) {
                    view.psAPIisReportChecked(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // This callback and the two after it pass the endpoint path as a tag, so a
                    // view shared by several presenters can tell which request reported.
                    view.psBusinessError("healthReport/isReportChecked", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("healthReport/isReportChecked", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("healthReport/isReportChecked", isLoading)
                }

            }
        )
    }

}
