/*
 * Pairs the questionnaire request, keyed by pid, with the view callback that receives the
 * resulting QuestionnaireBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionnaireBean

interface QuestionnaireContract {
    interface Data {
        fun getQuestionnaire(pid: Long)
    }

    interface View : BaseView {
        fun psGetQuestionnaire(questionnaireBean: QuestionnaireBean)
    }
}
