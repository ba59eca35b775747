/*
 * Loads the blood fat module content for one user from module/getBloodFatModuleContent and hands
 * the BFBean to the view. The one-entry query map is merged into the endpoint URL, and the stream
 * is composed with RxHelper.observableIO2Main. An anonymous BaseObserver then forwards each of its
 * four outcomes to a view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.BFBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetBloodFatModuleContentPersenter(private val context: Context, private val view: GetBloodFatModuleContentIF.View) : GetBloodFatModuleContentIF.Data {
    override fun APIgetBloodFatModuleContent(userPid: Long) {
        // The map holds only userPid. No device flag is added, unlike the
        // module/changeUploadButton request.
        val map = mutableMapOf(
            "userPid" to userPid
        )
        RetorfitTools.getInstance(context)
            .APIgetBloodFatModuleContent(mergeGetUrl("module/getBloodFatModuleContent", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<BFBean>(context) {
                override fun onSuccess(data: BaseData<BFBean>) {
                    // The BFBean goes to the view as received, so the view must handle empty or
                    // missing module content itself.
                    view.psAPIgetBloodFatModuleContent(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("module/getBloodFatModuleContent", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("module/getBloodFatModuleContent", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("module/getBloodFatModuleContent", isLoading)
                }
            })
    }
}
