/*
 * Declares a paged request for a patient's chat messages, and the view callback that receives each
 * page together with the load-more flag.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.ChatMsgBean

interface ChatMessageListContract {

    interface Data {

        fun APIchatMessageList(
            pageNum: Int,
            pageSize: Int,
            patientPid: Long,
            isLoadMore: Boolean
        )

    }

    interface View : BaseView {

        /**
         * data is nullable, so the view has to handle a page that comes back without a payload.
         */
        fun psAPIchatMessageList(
            data: ChatMsgBean?,
            isLoadMore: Boolean
        )

    }

}
