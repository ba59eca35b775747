/*
 * Declares the warning-trend request for a user id and its callback. The callback's AiAfWarnBean
 * is nullable, so the view must handle a response without data.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AiAfWarnBean

interface GetAiAfWarnTrendIF {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param data         返回值Bean
         */
        fun psAPIgetAiAfWarnTrend(data: AiAfWarnBean?)
    }

    interface Data{
        fun APIgetAiAfWarnTrend(userPid: Long)
    }
}
