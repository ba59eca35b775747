/*
 * Answer record whose question, value and creation time can be reassigned after construction;
 * createTime defaults to empty.
 */
package com.drasavia.health.control.data

data class QuestionAnswerBean(
    val answerContent: String,
    var questionPid: Long,
    var answerValue: Int,
    var createTime: String=""
){
     /**
      * Replaces the data-class toString, printing each of the four fields on its own labelled
      * line.
      */
     override fun toString(): String {
         return "answerContent:$answerContent " +
                 "\nquestionPid:$questionPid  " +
                 "\nanswerValue:$answerValue  " +
                 "\ncreateTime:$createTime  "
     }
}
