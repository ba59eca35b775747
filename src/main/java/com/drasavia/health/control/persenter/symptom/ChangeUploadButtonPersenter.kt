/*
 * Sends one GET request for module/changeUploadButton, built from the user id, the disease type
 * and a fixed device flag, and relays the outcome to the view. The anonymous BaseObserver maps
 * each of its four callbacks to one view method. Business errors, failures and loading changes are
 * tagged with the endpoint path before they reach the shared BaseView handlers.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class ChangeUploadButtonPersenter(private val context: Context, private val view: ChangeUploadButtonContract.View) : ChangeUploadButtonContract.Data {
    override fun APIchangeUploadButton(userPid: Long, diseaseType: Int) {
        // The deviceFlag value is fixed and added to every request this presenter makes; callers
        // cannot change it. The map is never changed after it is built.
        val map = mutableMapOf(
            "userPid" to userPid,
            "diseaseType" to diseaseType,
            "deviceFlag" to "e",
        )
        RetorfitTools.getInstance(context)
            .APIchangeUploadButton(mergeGetUrl("module/changeUploadButton", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // The view's parameter is nullable, so the payload is handed over without any
                    // check.
                    view.psAPIchangeUploadButton(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("module/changeUploadButton", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("module/changeUploadButton", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("module/changeUploadButton", isLoading)
                }
            })
    }
}
