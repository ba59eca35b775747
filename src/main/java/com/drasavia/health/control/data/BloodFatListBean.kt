/*
 * Immutable blood fat entry: entry time, ocr text, four Double answers.
 */
package com.drasavia.health.control.data

data class BloodFatListBean(
    val entryTime: String,
    val ocr: String,
    val question1: Double,
    val question2: Double,
    val question3: Double,
    val question4: Double
)
