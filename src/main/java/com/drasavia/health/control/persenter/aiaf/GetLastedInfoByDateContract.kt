/*
 * Declares the request for a user's latest AI atrial-fibrillation details on a given date,
 * selected by an integer flag. The callback receives AfAiDayDetails.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AfAiDayDetails

interface GetLastedInfoByDateContract {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIgetLastedInfoByDate(data: AfAiDayDetails)
    }

    interface Data{
        fun APIgetLastedInfoByDate(userPid: Long, date: String, flag: Int)
    }
}
