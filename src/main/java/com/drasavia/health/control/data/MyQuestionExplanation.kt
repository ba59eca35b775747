/*
 * Immutable value pairing a question's text with one related link.
 */
package com.drasavia.health.control.data

data class MyQuestionExplanation(
    val link: String, //关联链接dizhi
    val questionTitle: String, //问题文字
)
