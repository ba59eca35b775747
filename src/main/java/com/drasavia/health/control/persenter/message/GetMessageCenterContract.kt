/*
 * Declares a paged message-center request filtered by type and user, and the view callback that
 * receives a possibly null MessageCenterListBean.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MessageCenterListBean

interface GetMessageCenterContract {
    interface Data {
        fun APIgetMessageCenter(
            pageNum: Int,
            pageSize: Int,
            type: Int,
            userPid: Long
        )
    }

    interface View : BaseView {
        fun psAPIgetMessageCenter(
            data: MessageCenterListBean?
        )
    }

}
