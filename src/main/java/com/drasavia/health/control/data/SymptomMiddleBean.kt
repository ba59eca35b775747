/*
 * Top and middle text, an Int isButtonShow and a nullable colorContent list of strings.
 */
package com.drasavia.health.control.data

data class SymptomMiddleBean(
    val colorContent: List<String>?,
    val isButtonShow: Int,
    val middleContent: String,
    val topContent: String
)
