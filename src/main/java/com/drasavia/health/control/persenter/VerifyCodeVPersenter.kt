/*
 * Checks a phone verification code against a phone number and passes the server's success message
 * to the view. The code, the phone and deviceFlag "e" are merged by mergeGetUrl with the
 * "userInfo/verifyCodeVerify" path. The request is then composed with RxHelper.observableIO2Main.
 * Failures, business errors and loading state all reach the view tagged with that same path.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class VerifyCodeVPersenter(
    private val context: Context,
    private val view: VerifyCodeVContract.View
) : VerifyCodeVContract.Data {
    override fun verifyCodeVerify(phoneVerifyCode: String, phone: String) {
        // Both values are sent as given, so an empty code or phone still goes out in the request.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        map["phoneVerifyCode"] = phoneVerifyCode
        map["phone"] = phone
        RetorfitTools.getInstance(context).APIverifyCodeVerify(
            mergeGetUrl(
                "userInfo/verifyCodeVerify",
                map
            )
        ).compose(RxHelper.observableIO2Main(context)).subscribe(object :
            BaseObserver<String>(context) {
            // A null data.data fails the view's non-null parameter; BaseObserver catches that and
            // reports it through onFailure, as the contract asks.
            override fun onSuccess(data: BaseData<String>) {
                view.psVerifyCodeVerify(data.data)
            }

            // The server's code and msg are passed on unchanged, so the view decides how a
            // rejected code is shown.
            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("userInfo/verifyCodeVerify", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userInfo/verifyCodeVerify", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userInfo/verifyCodeVerify", isLoading)
            }
        })
    }
}
