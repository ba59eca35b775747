/*
 * Holds height-weight records and sports plans together as one immutable value.
 */
package com.drasavia.health.control.data

data class HeightWeightSport(
    val heightWeightList: List<HeightWeight>,
    val sportsPlanVoList: List<SportsPlanVo>
)
