/*
 * Sends a profile update that carries only the fields the caller actually filled in, and passes
 * the server's reply to the view. The method builds a parameter map and adds the stored pid. It
 * then sends the map through RetorfitTools after composing it with RxHelper.observableIO2Main.
 * Each BaseObserver callback forwards to the view, tagged with "userInfo/updateUserInfo". On
 * success the view also gets the exact map that was sent.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import android.text.TextUtils
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import java.text.ParseException
import unnamed.SpUtil

class UpdateUserInfoPersenter(
    private val context: Context,
    private val view: UpdateUserInfoContract.View
) : UpdateUserInfoContract.Data {
    override fun updateUserInfo(
        address: String,
        birthday: String,
        city: String,
        email: String,
        phone: String,
        photoUrl: String,
        remarks: String,
        sex: Int,
        userName: String,
        height: Double
    ) {
        // The map keeps insertion order, and on success it is handed to the view as is, so the
        // view sees exactly what went to the server.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        // TextUtils.isEmpty is true for null or "", so those fields are left out. A
        // whitespace-only value such as " " is still sent.
        if (!TextUtils.isEmpty(address)) {
            map["address"] = address
        }
        if (!TextUtils.isEmpty(birthday)) {
            map["birthday"] = birthday
        }
        if (!TextUtils.isEmpty(city)) {
            map["city"] = city
        }
        if (!TextUtils.isEmpty(email)) {
            map["email"] = email
        }
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            map["photoUrl"] = photoUrl
        }
        if (!TextUtils.isEmpty(remarks)) {
            map["remarks"] = remarks
        }
        if (!TextUtils.isEmpty(userName)) {
            map["userName"] = userName
        }
        // A height of 0.0 means "not given". For example, passing only userName "x" with height
        // 0.0 and sex -1 yields deviceFlag, userName and pid.
        if (height != 0.0) {
            map["height"] = height
        }
        // -1 means "not given" for sex, so 0 and every other value is sent.
        if (sex != -1) {
            map["sex"] = sex
        }
        // pid is always added from SpUtil.getUserInfo(context), whatever the caller passed.
        map["pid"] = SpUtil.getUserInfo(context).pid
        RetorfitTools.getInstance(context).APIupdateUserInfo(map).compose(
            RxHelper.observableIO2Main(context)
        ).subscribe(object : BaseObserver<String>(context) {
            @Throws(ParseException::class)
            override fun onSuccess(data: BaseData<String>) {
                // The map passed here is the sent map, including deviceFlag and pid.
                view.psUpdateUserInfo(data.data, map)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                view.psBusinessError("userInfo/updateUserInfo", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userInfo/updateUserInfo", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userInfo/updateUserInfo", isLoading)
            }
        })
    }
}
