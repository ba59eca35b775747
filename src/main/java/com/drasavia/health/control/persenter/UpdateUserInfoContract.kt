/*
 * Declares a user profile update in which every field has a default, and a view callback that
 * takes a message and a map.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import java.text.ParseException

interface UpdateUserInfoContract {
    interface Data {
        fun updateUserInfo(address: String="", birthday: String="", city: String="",
                           email: String="", phone: String="", photoUrl: String="",
                            remarks: String="", sex: Int= -1, userName: String="", height: Double =0.0
        )
    }

    interface View : BaseView {
        @Throws(ParseException::class)
        fun psUpdateUserInfo(msg: String,map:MutableMap<String,Any>)
    }
}
