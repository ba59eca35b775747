/*
 * Same fields as QuestionExplanation plus an integer version.
 */
package com.drasavia.health.control.data

data class QuestionExplanationRobot(
    val createTime: String,
    val createUserPid: Long,
    val link: String,
    val pid: Long,
    val questionTitle: String,
    val version:Int
)
