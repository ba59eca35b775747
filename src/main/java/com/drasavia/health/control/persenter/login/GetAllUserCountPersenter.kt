/*
 * Fetches a user count from the mafa/getAllUserCount endpoint through RetorfitTools and delivers
 * the MAFANumberOfPeopleBean to a GetAllUserCountContract.View. Both kinds of failure, and every
 * change in loading state, reach the view tagged with that same endpoint path.
 */
package com.drasavia.health.control.persenter.login

import android.content.Context

import com.drasavia.health.control.data.MAFANumberOfPeopleBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetAllUserCountPersenter(private val context: Context, private val view: GetAllUserCountContract.View) :
    GetAllUserCountContract.Data {
    /**
     * Needs no input, so the query map holds only deviceFlag.
     */
    override fun APIgetAllUserCount() {
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["deviceFlag"] = "e"
        // This request goes through RetorfitTools, not RetorfitToolsMAFA, even though its path
        // starts with mafa.
        RetorfitTools.getInstance(context).APIgetAllUserCount(
            mergeGetUrl("mafa/getAllUserCount",
                map)
        ).compose(RxHelper.observableIO2Main
            (context)
        ).subscribe(
            object : BaseObserver<MAFANumberOfPeopleBean>(context) {
                override fun onSuccess(data: BaseData<MAFANumberOfPeopleBean>) {
                    view.psAPIgetAllUserCount(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // A business failure passes on both code and message, while a transport
                    // failure in onFailure drops the Throwable and passes only errorMsg.
                    view.psBusinessError("mafa/getAllUserCount", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/getAllUserCount", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/getAllUserCount", isLoading)
                }
            })
    }
}
