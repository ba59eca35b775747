/*
 * Holds four non-null strings and two ints as an immutable data class.
 */
package com.drasavia.health.control.data

data class SymptomTopBean (
    val buttonContent: String,
    val buttonType: Int,
    val buttonValue: Int,
    val middleContent: String,
    val remark: String,
    val topContent: String
)
