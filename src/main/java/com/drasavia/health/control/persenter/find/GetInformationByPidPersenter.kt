/*
 * Loads one information item by id and user and passes it to the view. A three-entry map goes
 * through mergeGetUrl with the endpoint path into the service call. Each BaseObserver callback
 * forwards to the view, tagged with that same path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetInformationByPidPersenter(
    private val context: Context,
    private val view: GetInformationByPidControct.View
) : GetInformationByPidControct.Data {

    override fun APIgetInformationByPid(
        informationPid: Long,
        userPid: Long
    ) {
        // No checks on the ids: an informationPid of 0 goes out unchanged.
        val map = mutableMapOf<String, Any>()
        map["informationPid"] = informationPid
        map["userPid"] = userPid
        map["deviceType"] = "e"

        RetorfitToolsMAFA.getInstance(context)
            .APIgetInformationByPid(mergeGetUrl("information/getInformationByPid", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Information>(context) {

                override fun onSuccess(data: BaseData<Information>) {
                    // data.data is passed straight through; the view's parameter is nullable, so
                    // an empty payload is not filtered here.
                    view.psAPIgetInformationByPid(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("information/getInformationByPid", code, msg)
                }

                // Only errorMsg reaches the view; the Throwable e is dropped.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("information/getInformationByPid", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("information/getInformationByPid", isLoading)
                }
            })
    }
}
