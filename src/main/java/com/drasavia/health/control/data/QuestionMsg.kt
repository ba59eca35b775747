/*
 * Holds one questionnaire question as a value: its content, number, type codes, its options as
 * QuestionOptionRobot items, and its answers.
 */
package com.drasavia.health.control.data

data class QuestionMsg(
    val defaultValue: String,
    val questionAnswers: List<QuestionAnswer>,//答案
    val questionContent: String,//题目内容
    val questionExplanation: QuestionExplanationRobot,
    val questionNumber: Long,
    val questionOptions: List<QuestionOptionRobot>,//答案选项集合
    val questionType: Int,
    val questionnairePid: Long,
    val rangeUnit: RangeUnitRobot,
    val textQuestionType: String
)
