/*
 * Declares the robot-answer contract: Data starts the request with four parameters, and View
 * receives the RobotBean result, which may be null.
 */
package com.drasavia.health.control.persenter.message

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.RobotBean

interface RobotAnswerContract {

    interface View: BaseView {
        fun psAPIrobotAnswer(data: RobotBean?)
    }

    interface Data {
        fun APIrobotAnswer(
            pageId:Int,
            msgType:Int,
            answerList:List<AnswerBean2>?,
            questionnairePid:Long
        )
    }

}
