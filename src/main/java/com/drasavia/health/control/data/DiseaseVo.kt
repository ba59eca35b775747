/*
 * Immutable value record pairing an integer disease code and status with a name.
 */
package com.drasavia.health.control.data

data class DiseaseVo(
    val diseaseCode: Int,
    val diseaseName: String,
    val diseaseStatus: Int,
)
