/*
 * Immutable value holder for one tip record, with equals, hashCode, copy and toString generated by
 * the data class.
 */
package com.drasavia.health.control.data

data class TipInfo(
    val pid: Long,

    val infomationPid: Long,

    val tipType: Int,

    val timeFlag: String,

    val tipLink: String,

    val tipPicture: String,

    val tipSource: String,

    val tipSummary: String,

    val tipTitle: String,
)
