/*
 * Holds one suggested sport's id, name and two picture strings.
 */
package com.drasavia.health.control.data

data class SportRecommend(
    val picture: String,
    val picturePath: String,
    val pid: Long,
    val sportName: String
)
