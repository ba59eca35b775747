/*
 * Pairs the request that marks a health report as read with the view callback that receives the
 * server's reply.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView

interface ReportToReadContract {

    interface Data {

        /**
         * Callers may leave out diseaseType, and it is then sent as 0.
         */
        fun APIreportToRead(
            type: Int,
            diseaseType: Int = 0
        )

    }

    interface View : BaseView {

        fun psAPIreportToRead(
            msg: String
        )

    }

}
