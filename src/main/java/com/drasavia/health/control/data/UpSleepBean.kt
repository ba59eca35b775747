/*
 * Sleep-result record whose fields all default to zero or empty text.
 */
package com.drasavia.health.control.data

data class UpSleepBean(
    val ahi: Int = 0,
    val remark: String = "",
    val osaConfirmResult: Int = 0,
    val spo2ConfirmResult: Int = 0,
    val spo2: Int = 0
)
