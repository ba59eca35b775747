/*
 * Immutable doctor record: a Long doctorPid, names, institution, title and photoUrl as strings,
 * and integer codes for age, sex, role, searchStatus and isAddTo; data class gives value equality
 * and copy.
 */
package com.drasavia.health.control.data

data class DoctorDataVo(
    val age: Int,
    val birthday: String,
    val doctorPid: Long,
    val institutionName: String,
    val isAddTo: Int,
    val name: String,
    val photoUrl: String,
    val role: Int,
    val searchStatus: Int,
    val sex: Int,
    val subInstitutionName: String,
    val technicalTitle: String
)
