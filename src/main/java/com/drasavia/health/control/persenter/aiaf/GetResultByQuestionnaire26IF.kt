/*
 * Declares how the result of questionnaire 26 is requested for a user, and a callback that
 * receives the result as one string.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView

interface GetResultByQuestionnaire26IF {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param msg          返回值
         */
        fun psAPIgetResultByQuestionnaire26(msg: String)
    }

    interface Data{
        fun APIgetResultByQuestionnaire26(userPid: Long)
    }
}
