/*
 * Immutable kidney record with Double readings; question1 and the whole targetInfos list may be
 * null, while question2 must always be given.
 */
package com.drasavia.health.control.data

data class MyDataKidney(
    val diseaseGrade: String,
    val picPath: String,
    val color: Int,
    val entryTime: String,
    val normalRange: String,
    val question1: Double?,
    val question2: Double,
    val targetInfos: List<TargetInfoKidney>?
)
