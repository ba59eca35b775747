/*
 * Immutable Serializable record of display fields and two nested parameter objects, which Java
 * serialization writes along with it.
 */
package com.drasavia.health.control.data

import java.io.Serializable

data class ShowReportCheckedBean(
    val image: String,
    val isRead: Int,
    val link: String,
    val meddleReportPara:MeddleReportPara,
val monthReportPara:MonthReportPara,
    val title: String,
    val type: Int
):Serializable
