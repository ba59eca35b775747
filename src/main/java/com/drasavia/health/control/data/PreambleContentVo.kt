/*
 * Groups a plan's flags, type and picture with its detail entries.
 */
package com.drasavia.health.control.data

data class PreambleContentVo(
    val executeFlag: Int,
    val picture: String,
    val planType: Int,
    val preambleContentDetailVoList: List<PreambleContentDetailVo>
)
