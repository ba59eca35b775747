/*
 * Declares how a single warning record is requested by its own pid instead of a user id, and the
 * callback that delivers it as AfAiRecordBean.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AfAiRecordBean

interface GetWarnRecordByPidContract {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIgetWarnRecordByPid(data: AfAiRecordBean)
    }

    interface Data{
        fun APIgetWarnRecordByPid(aiAfWarnPid: Long)
    }
}
