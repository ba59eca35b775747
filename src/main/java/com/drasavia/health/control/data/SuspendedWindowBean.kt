/*
 * Immutable top, middle and button texts, button type and value, and lastCheckTime as a String.
 */
package com.drasavia.health.control.data

data class SuspendedWindowBean(
    val buttonContent: String,

    val buttonType: Int,

    val buttonValue: Int,
    val lastCheckTime: String,

    val middleContent: String,

    val topContent: String,
)
