/*
 * Pairs summary text with an Int picture, the only property reassignable after construction.
 */
package com.drasavia.health.control.data

data class SummaryByDiseaseTypeBean(
    val summary: String,
    var picture: Int
)
