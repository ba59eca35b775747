/*
 * Binds a phone number to the account and reports the outcome to a BindPhoneContract.View.
 * bindPhone sends the phone and verification code in a map through RetorfitTools.APIbindPhone. It
 * forwards each BaseObserver callback to the view and tags errors and loading with the url string.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class BindPhonePersenter internal constructor(
    private val context: Context,
    private val view: BindPhoneContract.View
) :
    BindPhoneContract.Data {

    /**
     * 绑定手机号
     */
    override fun bindPhone(phone:String,phoneVerifyCode:String) {
        // Only a tag for the view callbacks; APIbindPhone receives the map alone, not this path.
        val url = "userInfo/bindPhone"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // Both strings go into the map as given, with no check for empty values before sending.
        apiParams["phone"] = phone
        apiParams["phoneVerifyCode"] = phoneVerifyCode
        RetorfitTools.getInstance(context)
            .APIbindPhone(apiParams)
            .compose(RxHelper.observableIO2Main<BaseData<String>>(context))
            .subscribe(object : BaseObserver<String>(context) {

                override fun onSuccess(data: BaseData<String>) {
                    view.psBindPhone(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)

                }
            })

    }

}
