/*
 * Holds one titled item; status, percentage and color have defaults.
 */
package com.drasavia.health.control.data

data class HealthTreeBean(
    var title: String,
    var imgId: Int,
    var diseaseType: Int,
    var status: Int = 0,
    var targetPercentage: String = "",
    val color: Int = -1
)
