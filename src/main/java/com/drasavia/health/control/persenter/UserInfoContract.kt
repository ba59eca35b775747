/*
 * Declares the view callback and the request method for loading the current user's info.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.UserInfoBean

interface UserInfoContract {
    interface View : BaseView {
        fun psGetUserInfo(userInfoBean: UserInfoBean)
    }

    interface Data {
        fun getUserInfo()
    }
}
