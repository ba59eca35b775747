/*
 * ViewModel base that gives subclasses the current user info.
 */
package com.drasavia.health.control.base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.drasavia.health.control.data.UserInfoBean
import unnamed.SpUtil

open class BaseViewModel() : ViewModel() {
    //用户信息
    private var mUserInfo: UserInfoBean? = null

    fun getUserInfo(context: Context): UserInfoBean {
        val userInfo = mUserInfo
        // With no value held in mUserInfo, the user info is read through SpUtil on each call.
        return if (userInfo == null) SpUtil.getUserInfo(context) else userInfo
    }
}
