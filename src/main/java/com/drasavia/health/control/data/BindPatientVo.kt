/*
 * Immutable patient record; data class gives value-based equals and copy.
 */
package com.drasavia.health.control.data

data class BindPatientVo(
    val birthday: String,
    val claimStatus: Int,
    val name: String,
    val photoUrl: String,
    val pid: Long,
    val qrcode: String,
    val sex: Int
)
