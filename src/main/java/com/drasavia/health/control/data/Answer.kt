/*
 * Holds one stored questionnaire answer as an immutable value, linked by Long ids to its question,
 * questionnaire, score record and user; optionPid alone is a String.
 */
package com.drasavia.health.control.data

data class Answer(
    val aiAfWarnPid: Long,
    val answerContentJson: List<QuestionAnswerBean>,
    val answerValue: Int,
    val createTime: String,
    val createUserPid: Long,
    val needSupplement: Int,
    val optionPid: String,
    val pid: Long,
    val questionPid: Long,
    val questionnairePid: Long,
    val questionnaireScorePid: Long,
    val remark: String,
    val userPid: Long
)
