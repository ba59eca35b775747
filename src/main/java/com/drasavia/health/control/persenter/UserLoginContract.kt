/*
 * Pairs the login and registration requests with the view callbacks that receive their
 * UserLoginBean results.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.UserLoginBean

interface UserLoginContract {
    interface View : BaseView {
        fun psLogin(userLoginBean: UserLoginBean)
        fun psUserRegister(userLoginBean: UserLoginBean)
    }

    interface Data {
        /**
         * The empty-string defaults let a caller pass only the fields its loginType needs.
         * Overrides cannot redeclare defaults, so UserLoginPersenter uses these ones.
         */
        fun login(
            loginType: Int,
            phone: String = "",
            password: String = "",
            phoneVerifyCode: String = "",
            faceImage: String = "",
            code: String = "",
            accessToken: String = ""
        )

        /**
         * No defaults here, so every registration field must be supplied.
         */
        fun userRegister(
            phone: String, phoneVerifyCode: String, password: String, faceImage: String, code: String
        )
    }
}
