/*
 * Pairs an answer's text content with a Long pid value.
 */
package com.drasavia.health.control.data

data class MyAnswer(
    val answerContent: String,
    val pid: Long
)
