/*
 * Immutable record of one recommended sport, holding names, calories, intensity, time, type,
 * picture, creator and updater ids and version; the data class derives equals, hashCode, copy and
 * toString from all eighteen properties.
 */
package com.drasavia.health.control.data

data class SportsRecommendBean(
    val attention: String,
    val burnCalories: Int,
    val createTime: String,
    val createUserPid: Int,
    val englishName: String,
    val genericName: String,
    val pid: Long,
    val remark: String,
    val sportCondition: String,
    val sportFunction: String,
    val sportIntensity: Int,
    val sportName: String,
    val sportTime: Int,
    val sportType: Int,
    val updateTime: String,
    val picture: String,
    val updateUserPid: Int,
    val version: Int
)
