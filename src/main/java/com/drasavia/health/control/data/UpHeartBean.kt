/*
 * Immutable beat-count record where every field defaults to zero or empty, so a call with no
 * arguments is valid.
 */
package com.drasavia.health.control.data

data class UpHeartBean(
    val atrialFibrillationNum: Int = 0,

    val atrialPrematureBeatNum: Int = 0,

    val prematureBeatType: Int = 0,

    val remark: String = "",

    val totalBeatNum: Int = 0,

    val ventricularPrematureBeatNum: Int = 0
)
