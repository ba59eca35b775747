/*
 * Links questionPid to relatedQuestionPid, carrying integer min and max values with the link.
 */
package com.drasavia.health.control.data

data class QuestionRelation(
    val createTime: String,
    val createUserPid: Long,
    val max: Int,
    val min: Int,
    val pid: Long,
    val questionPid: Long,
    val relatedQuestionPid: Long
)
