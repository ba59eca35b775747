/*
 * Sends a password reset for a phone number and verification code, then reports the result to a
 * ResetPwdContract.View. The one method builds a parameter map and hands it to APIresetPwd. It
 * composes the observable with RxHelper.observableIO2Main and subscribes a BaseObserver, whose
 * four callbacks each forward to one view method tagged "userInfo/resetPwd".
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class ResetPwdPersenter(private val context: Context, private val view: ResetPwdContract.View) : ResetPwdContract.Data {
    override fun resetPwd(newPassword: String, phone: String, phoneVerifyCode: String) {
        // The whole map goes to APIresetPwd without going through mergeGetUrl. The fixed
        // deviceFlag entry is one that every presenter in this package adds.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e", "newPassword" to newPassword, "phone" to phone, "phoneVerifyCode" to phoneVerifyCode)
        RetorfitTools.getInstance(context).APIresetPwd(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psResetPwd(data.data)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("userInfo/resetPwd", errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("userInfo/resetPwd", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userInfo/resetPwd", isLoading)
                }
            })
    }
}
