/*
 * Declares a request that saves questionnaire answers and a view callback that gets both the save
 * result and the answers back.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.SaveAnswersResultBean

interface SaveOtherAnswersContract {
    interface Data {
        /**
         * Callers may leave out aiAfWarnPid and type, which then default to -1 and 0.
         */
        fun savaAnswersOthers(
            answerList: List<AnswerBean2>,
            questionnairePid: Long,
            userPid: Long,
            aiAfWarnPid: Long = -1, type: Int=0
        )
    }

    interface View : BaseView {
        fun psSavaAnswersOthers(
            data: SaveAnswersResultBean?,
            answerList: MutableList<AnswerBean2>? = null
        )
    }
}
