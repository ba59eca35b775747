/*
 * Titled message whose option and colored-text lists may each be null.
 */
package com.drasavia.health.control.data

data class TextMsg(
    val selectQuestionOptions: List<OptionX>?,
    val pid: Long,
    val title: String,
    val colorTexts: List<ColorTexts>?
)
