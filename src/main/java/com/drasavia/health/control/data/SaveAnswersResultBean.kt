/*
 * Holds a saved-answers result: title, content, picture, creator, creation time and questionnaire
 * sources.
 */
package com.drasavia.health.control.data

data class SaveAnswersResultBean(
    val content: String,
    val createTime: String,
    val createUserPid: Long,
    val picture: String,
    val pid: Long,
    val questionnaireSourceList: List<QuestionnaireSource>,
    val title: String
)
