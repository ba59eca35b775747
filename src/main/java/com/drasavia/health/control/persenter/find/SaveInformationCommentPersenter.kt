/*
 * Posts a comment on an information item and hands the server's reply to the view. Request fields
 * go into a map that is passed directly to the service method, and the call is composed with
 * RxHelper and subscribed. The BaseObserver callbacks route success, business errors, failures and
 * loading state to the view, each tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.find

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SaveInformationCommentPersenter(
    private val context: Context,
    private val view: SaveInformationCommentContract.View
) : SaveInformationCommentContract.Data {
    override fun APIsaveInformationComment(
        comment: String,
        informationPid: Long,
        informationType: Int,
        pid: Long,
        userPid: Long
    ) {
        // The comment text is sent as given, with no trimming or empty check.
        val map = mutableMapOf<String, Any>()
        map["deviceFlag"] = "e"
        map["comment"] = comment
        map["informationPid"] = informationPid
        map["informationType"] = informationType
        map["userPid"] = userPid


        RetorfitToolsMAFA.getInstance(context)
            .APIsaveInformationComment(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    // The view's parameter is nullable, so a missing data field is handed on as
                    // null rather than treated as a failure.
                    view.psAPIsaveInformationComment(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("informationComment/saveInformationComment", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("informationComment/saveInformationComment", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("informationComment/saveInformationComment", isLoading)
                }
            })
    }
}
