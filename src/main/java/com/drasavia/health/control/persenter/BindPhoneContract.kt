/*
 * Declares binding a phone number together with its verification code, and the view callback that
 * gets the server's message.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

//绑定手机号
interface BindPhoneContract {

    interface View : BaseView {
        fun psBindPhone(msg:String)

    }

    interface Data {

        fun bindPhone(phone:String,phoneVerifyCode:String)


    }

}
