/*
 * Record linking a user pid to a list of DiseaseVo entries.
 */
package com.drasavia.health.control.data

data class UserDiseaseBean(
    val diseaseVoList: List<DiseaseVo>,
    val entryTime: String,
    val pid: Long,
    val remark: String,
    val userPid: Long
)
