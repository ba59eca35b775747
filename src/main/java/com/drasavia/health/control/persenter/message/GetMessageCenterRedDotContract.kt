/*
 * Declares a request for a user's message-center red-dot state, and the callback that receives a
 * possibly null MessageRedDotBean.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MessageRedDotBean

interface GetMessageCenterRedDotContract {
    interface Data {
        fun APIgetMessageCenterRedDot(
            userPid: Long
        )
    }

    interface View : BaseView {
        fun psAPIgetMessageCenterRedDot(
            data: MessageRedDotBean?
        )
    }

}
