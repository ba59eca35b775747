/*
 * Immutable answer record whose option is identified by a String.
 */
package com.drasavia.health.control.data

data class QuestionAnswerRobot(
    val answerContent: String,
    val answerValue: Int,
    val optionPid: String,
    val questionPid: Long
)
