/*
 * Immutable drug-advice record for one patient, holding drug names and pictures; implements
 * Serializable for Java object serialization.
 */
package com.drasavia.health.control.data

import java.io.Serializable

data class RecordDrug(
    val advice: String,
    val createTime: String,
    val createUserPid: Long,
    val drugsNameList: List<String>,
    val patientPid: Long,
    val pictureList: List<String>,
    val pid: Long,
    val updateTime: String,
    val updateUserPid: Long,
    val version: Int
) : Serializable
