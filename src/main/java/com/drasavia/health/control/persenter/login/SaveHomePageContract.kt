/*
 * Declares how a user's question answers are submitted, keyed by userPid, and the string reply the
 * view receives afterwards.
 */
package com.drasavia.health.control.persenter.login

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QuestionAnswerBean

interface SaveHomePageContract {
    interface Data {
        fun APIsaveHomePage(
            answerList: List<QuestionAnswerBean>,
            userPid: Long
        )
    }

    interface View : BaseView {
        fun psAPIsaveHomePage(
            msg: String
        )
    }
}
