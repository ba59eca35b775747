/*
 * Describes one answer option by title, integer value and picture path, linked to a question
 * through questionPid, and usable as a SelectBean.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

/**
 * Generated equals and hashCode compare only these constructor properties, not state inherited
 * from SelectBean.
 */
data class QuestionOption(
    val createTime: String,
    val createUserPid: Long,
    val optionTitle: String,
    val optionValue: Int,
    val picturePath: String,
    val pid: Long,
    val questionPid: Long,
    val relationType: String,
    val relationsQuestionPid: String
):SelectBean()
