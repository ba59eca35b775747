/*
 * Declares a paged fetch of collected information items for one collector pid, and the view
 * callback for the possibly null page result.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.MessageCollectionBean

interface GetCollectionMsgContract {

    interface View : BaseView {
        fun psGetCollectionMsg(messageCollectionBean: MessageCollectionBean?)

    }

    interface Data {

        fun getCollectionMsg(pageNum: Int,pageSize: Int,collectorPid:Long)

    }
}
