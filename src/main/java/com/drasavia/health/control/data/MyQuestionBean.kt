/*
 * Immutable description of one question; answers, explanation, options and rangeUnit may be null,
 * and callers may leave out defaultValue because it has a default.
 */
package com.drasavia.health.control.data

data class MyQuestionBean(
    val answers: List<MyAnswer>?,
    val picturePath: String,
    val pid: Long,
    val questionExplanation: MyQuestionExplanation?,//问题提示
    val questionOptions: List<MyQuestionOption>?,
    val questionTitle: String,
    val questionType: Int,
    val rangeUnit: MyRangeUnit?,
    val skip: Int,
    val defaultValue: String = ""
)
