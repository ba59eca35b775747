/*
 * Links records by Long ids; the embedded diseaseDict is nullable, so readers must cope with its
 * absence even though diseasePid is non-null.
 */
package com.drasavia.health.control.data

data class DiseaseAssociationBean(
    val associatedPid: Long,
    val createTime: String,
    val createUserPid: Long,
    val diseaseDict: DiseaseDict?,
    val diseasePid: Long,
    val haveThisDisease: Int,
    val pid: Long,
    val rate: Int,
    val remark: String,
    val type: Int
)
