/*
 * Holds one record of ids, type codes, a time string and two string payloads, with generated
 * equality and copy.
 */
package com.drasavia.health.control.data

data class Ppg (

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
