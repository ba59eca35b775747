/*
 * Fetches an AliOssTokenBean from mafa/getSTSToken and passes it to an OssTokenContract.View.
 * Nothing is cached here: each call to APIgetSTSToken issues a new request, and the view must keep
 * the token itself. The observer maps success, business errors, transport errors and loading state
 * to separate view calls.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class OssTokenPersenter(private val context: Context, private val view: OssTokenContract.View) : OssTokenContract.Data {
    override fun APIgetSTSToken() {
        // deviceFlag is the only parameter, so no user or file identifier is sent from this side.
        val map = mutableMapOf<String, Any>().apply {
            this["deviceFlag"] = "e"
        }
        val http = mergeGetUrl("mafa/getSTSToken", map)
        RetorfitTools.getInstance(context)
            .APIgetSTSToken(http)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AliOssTokenBean>(context) {
                override fun onSuccess(data: BaseData<AliOssTokenBean>) {
                    view.psAPIgetSTSToken(data.data)
                }

                // Business and transport failures both reach the view tagged with the endpoint
                // path. No token is delivered in either case.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/getSTSToken", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/getSTSToken", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/getSTSToken", isLoading)
                }
            })
    }
}
