/*
 * Holds a heart age, three Doubles and a mutable Int list.
 */
package com.drasavia.health.control.data

data class GradeCVDChangeBean(
    val heartAge: Int,
    val interventionChange: Double,
    val meddleTypeList: MutableList<Int>,
    val noDiseaseYears: Double,
    val tenYearNoDeath: Double
)
