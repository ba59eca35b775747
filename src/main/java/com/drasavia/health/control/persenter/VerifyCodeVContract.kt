package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

interface VerifyCodeVContract {
    interface View : BaseView {
        /**
         * msg is non-null; a success that carries no message is reported through psShowErrorMsg.
         */
        fun psVerifyCodeVerify(msg: String)
    }

    interface Data {
        fun verifyCodeVerify(phoneVerifyCode: String, phone: String)
    }
}
