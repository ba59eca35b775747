/*
 * Immutable value pairing a report's type and time range with its url.
 */
package com.drasavia.health.control.data

data class ReportInfoBean(
    val endTime: String,
    val reportType: Int,
    val startTime: String,
    val url: String,
)
