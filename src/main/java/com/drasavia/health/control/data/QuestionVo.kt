/*
 * Holds one question together with its options, its optional answer, explanation and range unit,
 * and its optional relations to other questions.
 */
package com.drasavia.health.control.data

/**
 * Only visibility is a var, so it is the one field that can be reassigned after construction;
 * questionOptions and questionRelationList are MutableLists, so their contents can still change.
 */
data class QuestionVo(
    val answer: Answer?,
    val createTime: String,
    val createUserPid: Long,
    val defaultValue: String,
    val needSupplement: Int,
    val picturePath: String,
    val pid: Long,
    val questionExplanation: QuestionExplanation?,
    val questionExplanationPid: Long,
    val questionOptions: MutableList<QuestionOption>,
    val questionRelationList: MutableList<QuestionRelation>?,
    val questionSubTitle: String,
    val questionTitle: String,
    val questionType: Int,
    val questionnairePid: Long,
    val rangeUnit: RangeUnit?,
    val rangeUnitPid: Long,
    val textQuestionType: String,
    var visibility: Int
)
