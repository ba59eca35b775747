/*
 * Immutable record pairing an answer's text and numeric value with its question.
 */
package com.drasavia.health.control.data

data class QuestionAnswer(
    val answerContent: String,
    val answerValue: Int,
    val pid: Long,
    val questionPid: Long
)
