/*
 * Has the same fields as Ppg, but it is a separate type, so a Ppg2 never equals a Ppg.
 */
package com.drasavia.health.control.data

data class Ppg2 (

    val measureType: Int,
    val oldShortRangeId: String,
    val oridata: String,
    val pid: Int,
    val productType: Int,
    val rridata: String,
    val shortRangePid: Int,
    val time: String,
    val type: Int,
    val userPid: Int
)
