/*
 * Immutable record tying a question title to a link, creator and creation time.
 */
package com.drasavia.health.control.data

data class QuestionExplanation(
    val createTime: String,
    val createUserPid: Long,
    val link: String,
    val pid: Long,
    val questionTitle: String
  )
