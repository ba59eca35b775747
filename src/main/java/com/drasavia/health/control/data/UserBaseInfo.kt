/*
 * Record holding one user measurement, the waistline, as a Double.
 */
package com.drasavia.health.control.data

data class UserBaseInfo(
    val waistline: Double
)
