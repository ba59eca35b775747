/*
 * Has the same fields as QuestionOption plus a string optionPid and an integer version.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class QuestionOptionRobot(
    val createTime: String,
    val createUserPid: Long,
    val optionTitle: String,//答案标题
    val optionValue: Int,//答案分数
    val picturePath: String,
    val pid: Long,
    val optionPid: String,
    val questionPid: Long,
    val relationType: String,
    val relationsQuestionPid: String,
    val version: Int
):SelectBean()
