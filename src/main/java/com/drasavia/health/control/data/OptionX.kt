/*
 * Holds one option's fields; pid is a String here, not a Long.
 */
package com.drasavia.health.control.data

data class OptionX(
    val jumpPageId: Int,
    val link: String,
    val parameterValue: Int,
    val pid: String,
    val targetType: Int,
    val title: String
)
