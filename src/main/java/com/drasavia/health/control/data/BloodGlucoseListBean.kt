/*
 * Immutable blood glucose entry: entry time, ocr text, three Double answers.
 */
package com.drasavia.health.control.data

data class BloodGlucoseListBean(
    val entryTime: String,
    val ocr: String,
    val question1: Double,
    val question2: Double,
    val question3: Double
)
