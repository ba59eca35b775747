/*
 * Declares how unread messages of one type are cleared for a patient, and the callback that
 * receives the string reply.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView

interface ClearUnReadMessageIF {

    interface Data {
        fun APIclearUnReadMessage(
            messageType: Int,
            patientPid: Long
        )
    }

    interface View : BaseView {
        fun psAPIclearUnReadMessage(
            msg: String
        )
    }

}
