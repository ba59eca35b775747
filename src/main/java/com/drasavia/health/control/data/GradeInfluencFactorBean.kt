/*
 * Immutable value holding one grade influence factor; the generated equals, hashCode and copy use
 * all eleven properties.
 */
package com.drasavia.health.control.data

/**
 * Only the two disease lists accept null.
 */
data class GradeInfluencFactorBean(
    val addedValue: Int,
    val diseases: List<String>?,
    val factorPicture: String,
    val factorStatus: Int,
    val factorTips: String,
    val factorTitle: String,
    val factorType: Int,
    val jumpType: Int,
    val otherDiseases: List<String>?,
    val tipsDetail: String,
    val userPid: Long
)
