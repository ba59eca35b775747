/*
 * Immutable weight record whose bmi text and targetInfo may be null, while both Double readings,
 * question1 and question2, are required.
 */
package com.drasavia.health.control.data

data class MyDataWeightBean(
    val bmi: String?,
    val diseaseGrade: String,
    val picPath: String,
    val color: Int,
    val entryTime: String,
    val normalRange: String,
    val question1: Double,
    val question2: Double,
    val targetInfo: TargetInfoWeight?
)
