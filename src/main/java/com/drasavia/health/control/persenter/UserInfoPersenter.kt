/*
 * Loads the current user's info with a request whose only parameter is deviceFlag. The request
 * goes through RetorfitTools and is composed with RxHelper.observableIO2Main. The resulting
 * UserInfoBean is then delivered to the view. Every observer callback forwards to the view, tagged
 * "userInfo/getUserInfo", so the view can tell which request reported.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class UserInfoPersenter(
    private val context: Context,
    private val view: UserInfoContract.View
) : UserInfoContract.Data {
    override fun getUserInfo() {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        // Unlike the update call, this one passes mergeGetUrl's result for the endpoint path and
        // the map, not the map itself.
        RetorfitTools.getInstance(context).APIgetUserInfo(
            mergeGetUrl(
                "userInfo/getUserInfo",
                map
            )
        ).compose(RxHelper.observableIO2Main(context)).subscribe(object :
            BaseObserver<UserInfoBean>(context) {
            override fun onSuccess(data: BaseData<UserInfoBean>) {
                view.psGetUserInfo(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("userInfo/getUserInfo", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userInfo/getUserInfo", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userInfo/getUserInfo", isLoading)
            }
        })
    }
}
