/*
 * Declares fetching one message by its pid and the view callback that receives the possibly null
 * InformationMessageBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.InformationMessageBean

interface GetByMsgIdContract{

    interface View : BaseView {
        fun psGetByMsgId(informationMessageBean: InformationMessageBean?)

    }

    interface Data {

        fun getByMsgId(pid:Long)

    }
}
