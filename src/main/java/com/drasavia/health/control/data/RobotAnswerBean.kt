/*
 * Groups a robot reply's message type, page id, answers and questionnaire pid.
 */
package com.drasavia.health.control.data

data class RobotAnswerBean(
    val msgType: Int,
    val pageId: Int,
    val questionAnswerList: List<QuestionAnswerRobot2>,
    val questionnairePid: Long
)
