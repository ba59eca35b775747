/*
 * Holds one questionnaire's title, type and version with its nullable list of questions.
 */
package com.drasavia.health.control.data

data class QuestionnaireBean(
    val createTime: String,
    val createUserPid: Long,
    val pid: Long,
    val questionVos: List<QuestionVo>?,
    val title: String,
    val type: Int,
    val version: Int
)
