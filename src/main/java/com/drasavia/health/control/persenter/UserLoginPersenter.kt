/*
 * Sends login and registration requests and hands the returned UserLoginBean to the matching view
 * callback. Each method fills a map with every field it was given and adds deviceFlag "e". It then
 * sends the map through RetorfitTools with the RxHelper.observableIO2Main transformer. Errors,
 * business failures and loading state go to the shared BaseView methods. Each is tagged
 * "userInfo/login" or "userInfo/userRegister", so one view can serve both requests.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.UserLoginBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class UserLoginPersenter(
    private val context: Context,
    private val view: UserLoginContract.View
) : UserLoginContract.Data {
    override fun login(
        loginType: Int,
        phone: String,
        password: String,
        phoneVerifyCode: String,
        faceImage: String,
        code: String,
        accessToken: String
    ) {
        // Every key is put even when its value is "", so unused login fields reach the server as
        // empty strings rather than being left out.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["loginType"] = loginType
        map["phone"] = phone
        map["password"] = password
        map["phoneVerifyCode"] = phoneVerifyCode
        map["faceImage"] = faceImage
        map["code"] = code
        map["accessToken"] = accessToken
        map["deviceFlag"] = "e"
        RetorfitTools.getInstance(context).APIlogin(map).compose(
            RxHelper.observableIO2Main(context)
        ).subscribe(object : BaseObserver<UserLoginBean>(context) {
            // A successful login goes to psLogin, while registration success goes to
            // psUserRegister, even though both carry a UserLoginBean.
            override fun onSuccess(data: BaseData<UserLoginBean>) {
                view.psLogin(data.data)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userInfo/login", errorMsg)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("userInfo/login", code, msg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userInfo/login", isLoading)
            }
        })
    }

    override fun userRegister(
        phone: String, phoneVerifyCode: String,
        password: String, faceImage: String, code: String
    ) {
        // Registration sends neither loginType nor accessToken, only the five given fields plus
        // deviceFlag.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["phone"] = phone
        map["phoneVerifyCode"] = phoneVerifyCode
        map["password"] = password
        map["faceImage"] = faceImage
        map["code"] = code
        map["deviceFlag"] = "e"
        RetorfitTools.getInstance(context).APIuserRegister(map).compose(
            RxHelper.observableIO2Main(context)
        ).subscribe(object : BaseObserver<UserLoginBean>(context) {
            override fun onSuccess(data: BaseData<UserLoginBean>) {
                // Registration success is reported separately from login, so the view can tell the
                // two flows apart.
                view.psUserRegister(data.data)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userInfo/userRegister", errorMsg)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("userInfo/userRegister", code, msg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userInfo/userRegister", isLoading)
            }

        })
    }
}
