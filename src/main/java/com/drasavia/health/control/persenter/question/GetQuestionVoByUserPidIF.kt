/*
 * Pairs a request for one question by question and user ids with a view that receives a nullable
 * QuestionVo.
 */
package com.drasavia.health.control.persenter.question

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionVo

interface GetQuestionVoByUserPidIF {
    interface Data {
        fun APIgetQuestionVoByUserPid(questionPid:Long, userPid: Long)
    }
    interface View: BaseView {
        fun psAPIgetQuestionVoByUserPid(data: QuestionVo?)
    }
}
