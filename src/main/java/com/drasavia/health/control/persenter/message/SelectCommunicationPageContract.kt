/*
 * Declares the paged communication-list contract. Data's call carries loadMore, and View's
 * callback gets it back with the page; commentType and systemType default to 2 and 3.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.OfficialMsgListBean

interface SelectCommunicationPageContract {

    interface View: BaseView {
        fun psAPIselectCommunicationPage(data: OfficialMsgListBean?,loadMore:Boolean)
    }

    interface Data {
        fun APIselectCommunicationPage(pageNum: Int, pageSize: Int,
                                       patientPid: Long,loadMore:Boolean,commentType:Int=2,systemType:Int=3)
    }

}
