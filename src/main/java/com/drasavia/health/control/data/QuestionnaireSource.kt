/*
 * Immutable value holding text content, picture and remark strings, plus creator pid and creation
 * time.
 */
package com.drasavia.health.control.data

data class QuestionnaireSource(
    val content: String,
    val createTime: String,
    val createUserPid: Long,
    val picture: String,
    val pid: Long,
    val remark: String
)
