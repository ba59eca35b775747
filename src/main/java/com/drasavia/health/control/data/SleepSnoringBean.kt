/*
 * Immutable record of three integer answers, ocr text, and entry, start and end time strings.
 */
package com.drasavia.health.control.data

data class SleepSnoringBean(
    val entryTime: String,
    val ocr: String,
    val question1: Int,
    val question2: Int,
    val question3: Int,
    val startTime: String,
    val endTime: String
)
