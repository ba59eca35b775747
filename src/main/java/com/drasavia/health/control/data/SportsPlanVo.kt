/*
 * Small immutable record holding a sport's pid, name and two picture fields.
 */
package com.drasavia.health.control.data

data class SportsPlanVo(
    val picture: String,
    val picturePath: String,
    val pid: Long,
    val sportName: String
)
