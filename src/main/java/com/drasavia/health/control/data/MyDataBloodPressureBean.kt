/*
 * Immutable holder for one blood-pressure record, compared by value; question1 and targetInfo may
 * be null, but question2 is required.
 */
package com.drasavia.health.control.data

data class MyDataBloodPressureBean(
    val diseaseGrade: String,
    val picPath: String,
    val color: Int,
    val entryTime: String,
    val normalRange: String,
    val question1: Int?,
    val question2: Int,
    val targetInfo: TargetInfoBloodPressure?
)
