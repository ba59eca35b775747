/*
 * Answer record carrying lists of texts and values for one option.
 */
package com.drasavia.health.control.data

data class QuestionAnswerRobot2(
    val answerContent:List<String>,
    val answerValue:List<Int>,
    val optionPid: String,
    val questionPid: Long
)
