/*
 * Pairs a request for a user's supplement questions in one questionnaire with a view that receives
 * a nullable QuestionVo list.
 */
package com.drasavia.health.control.persenter.question

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionVo

interface GetQuestionnaireSupplementCVDIF {
    interface Data {
        fun APIgetQuestionnaireSupplementQuestions( userPid: Long, questionnairePid: Long)
    }
    interface View: BaseView {
        fun psAPIgetQuestionnaireSupplementQuestions(dataList: List<QuestionVo>?)
    }
}
