/*
 * Declares a paged request for a user's message history and the view callback that receives the
 * possibly null list bean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.InformationMessageListBean

//消息列表
interface GetMessageHistoryContract {

    interface View : BaseView {
        fun psAPIgetMessageHistoryByUserPid(historyBean: InformationMessageListBean?)

    }

    interface Data {

        fun APIgetMessageHistoryByUserPid(pageNum: Int,pageSize: Int)


    }

}
