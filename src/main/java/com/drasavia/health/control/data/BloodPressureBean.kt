/*
 * Immutable blood pressure record with two Int answers, grade, color and texts.
 */
package com.drasavia.health.control.data

/**
 * targetInfo is the only nullable field, so readers must handle null.
 */
data class BloodPressureBean(
    val color: Int,
    val diseaseGrade: String,
    val entryTime: String,
    val gradeBloodPressure: Int,
    val normalRange: String,
    val picPath: String,
    val question1: Int,
    val question2: Int,
    val targetInfo: TargetInfo?,
    val unscrambleContent: String
)
