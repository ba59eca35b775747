/*
 * Mutable answer to one question, holding lists of content strings and Int values.
 */
package com.drasavia.health.control.data

data class AnswerBean (
    var questionPid: Long,
    var answerContent:List<String>,
    var answerValue: List<Int>,
    var needSupplement:Int=0
)
