/*
 * Declares a password reset built from a new password, phone and verification code, answered with
 * a server message.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView

interface ResetPwdContract {
    interface Data {
        fun resetPwd(newPassword: String, phone: String, phoneVerifyCode: String)
    }

    interface View : BaseView {
        fun psResetPwd(msg: String)
    }
}
