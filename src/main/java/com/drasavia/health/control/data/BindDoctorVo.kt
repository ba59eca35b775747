/*
 * Carries one doctor's display details and bindStatus, with every String non-nullable and
 * bindStatus and sex as Int codes.
 */
package com.drasavia.health.control.data

data class BindDoctorVo (
    val bindName: String,
    val bindStatus: Int,
    val doctorPid: Long,
    val institutionName: String,
    val name: String,
    val photoUrl: String,
    val sex: Int,
    val subInstitutionName: String,
    val technicalTitle: String
)
