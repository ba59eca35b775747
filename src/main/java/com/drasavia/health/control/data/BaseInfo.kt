/*
 * Holds one immutable record of a user's health baseline: measurements as Double, conditions and
 * habits as Int codes, ids as Long and timestamps as plain Strings.
 */
package com.drasavia.health.control.data

/**
 * As a data class, equals, hashCode and copy cover every field, so records differing only in
 * updateTime or version are unequal.
 */
data class BaseInfo(
    val affluence: Int,
    val age: Int,
    val aorticPlaques: Int,
    val atrialFibrillation: Int,
    val chronicNephropathy: Int,
    val createTime: String,
    val createUserPid: Long,
    val cvd: Int,
    val dbp: Double,
    val diabetic: Int,
    val diabeticTime: Int,
    val drinkWine: Int,
    val education: Int,
    val hdlc: Double,
    val heartFailure: Int,
    val height: Double,
    val hypertension: Int,
    val ischemicStroke: Int,
    val ldlc: Double,
    val peripheralVascularDisease: Int,
    val pid: Long,
    val race: Int,
    val relativeHaveCvd: Int,
    val rheumatoidArthritis: Int,
    val sbp: Double,
    val sbpTreated: Int,
    val sex: Int,
    val sleepApneaSyndrome: Int,
    val smoking: Int,
    val tc: Double,
    val updateTime: String,
    val updateUserPid: Long,
    val userPid: Long,
    val version: Int,
    val weight: Double
)
