/*
 * Requests a verification code for a phone number and hands the returned string to a
 * SendVerifyCodeContract.View. The phone number and the fixed deviceFlag go as a map to
 * APIsendVerifyCode. The observable is composed with RxHelper.observableIO2Main, and a
 * BaseObserver forwards success, failure, business failure and loading state to the view, tagged
 * "userInfo/sendVerifyCode".
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class SendVerifyCodePersenter(private val context: Context, private val view: SendVerifyCodeContract.View) : SendVerifyCodeContract.Data {
    override fun sendVerifyCode(phone: String) {
        val map= mutableMapOf<String,Any>("phone" to phone,"deviceFlag" to "e")
        RetorfitTools.getInstance(context).APIsendVerifyCode(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psSendVerifyCode(data.data)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("userInfo/sendVerifyCode", errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("userInfo/sendVerifyCode", code, msg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userInfo/sendVerifyCode", isLoading)
                }
            })
    }
}
