/*
 * Immutable data class holding cityPid, areaCode and institutionName; equality compares all three.
 */
package com.drasavia.health.control.data

data class CityInfoBean(
    val cityPid: Int,
    val areaCode: Int,
    val institutionName: String
)
