/*
 * Holds one immutable health-reading record: every measurement and the time are Strings, while
 * isAbnormal, subType and type are Int codes; equality and copy() span all eighteen fields.
 */
package com.drasavia.health.control.data

data class ConditionDataVo(
    val ahi: String,
    val bloodGlucose: String,
    val bloodGlucoseF: String,
    val bloodGlucoseH: String,
    val bloodPressureH: String,
    val bloodPressureL: String,
    val hdlc: String,
    val isAbnormal: Int,
    val kidneyFunctionCreatinine: String,
    val kidneyFunctionUrea: String,
    val ldlc: String,
    val prematureBeatNum: String,
    val sao2: String,
    val subType: Int,
    val tc: String,
    val time: String,
    val type: Int,
    val weight: String
)
