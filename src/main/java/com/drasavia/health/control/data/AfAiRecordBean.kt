/*
 * Five non-null text fields; Kotlin callers must supply every one.
 */
package com.drasavia.health.control.data

data class AfAiRecordBean(
    val cause: String,
    val otherSymptom: String,
    val symptom: String,
    val symptomAssessment: String,
    val treatment: String
)
