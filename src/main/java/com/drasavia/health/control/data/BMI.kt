/*
 * Holds one BMI entry as an immutable value, pairing measured numbers and display text with a
 * nested BMITargetInfo.
 */
package com.drasavia.health.control.data

/**
 * Generated equals and hashCode compare every field, nested targetInfo included.
 */
data class BMI(
    val bmi: String,
    val color: Int,
    val diseaseGrade: String,
    val entryTime: String,
    val gradeBmi: Int,
    val lastQuestion2: Int,
    val normalRange: String,
    val percentage: String,
    val picPath: String,
    val question1: Double,
    val question2: Double,
    val targetInfo: BMITargetInfo,
    val title: String,// 标准
    val unscrambleContent: String,
    val unscrambleTitle: String,// 你的健康指数
    val weightTarget: Double
)
