/*
 * Pairs a verification code request for a phone number with the view callback that receives a
 * message string.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

interface SendVerifyCodeContract {
    interface Data {
        fun sendVerifyCode(phone: String)
    }

    interface View : BaseView {
        fun psSendVerifyCode(msg:String)
    }
}
