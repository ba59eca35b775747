package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

interface VerifyCodeVContract {
    interface View : BaseView {
        /**
         * msg is nullable, so the view must handle a success that carries no message.
         */
        fun psVerifyCodeVerify(msg: String)
    }

    interface Data {
        fun verifyCodeVerify(phoneVerifyCode: String, phone: String)
    }
}
