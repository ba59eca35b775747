/*
 * Declares how questionnaire answers are requested for a user and one warning record, and a
 * callback that may receive a null list.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.Answer

interface GetAnswersByQuestionnaireIF {
    interface View: BaseView {
        /**
         * Repository接口返回成功的结果
         * @param dataList     返回值列表
         */
        fun psAPIgetAnswersByQuestionnaire(dataList: List<Answer>?)
    }

    interface Data{
        fun APIgetAnswersByQuestionnaire(userPid: Long,aiAfWarnPid: Long)
    }
}
