/*
 * Carries one record's text, link, picture address, flags and audit fields, and can be
 * Java-serialized.
 */
package com.drasavia.health.control.data

import java.io.Serializable

/**
 * No serialVersionUID is declared, so changing any property breaks loading of earlier serialized
 * instances.
 */
data class AdVipBean(
    val adFlag: Int,
    val createTime: String,
    val createUserPid: Long,
    val deviceTypeDoctor: Int,
    val deviceTypeHealth: Int,
    val deviceTypePatient: Int,
    val link: String,
    val pictureUrl: String,
    val pid: Long,
    val remark: String,
    val states: Int,
    val title: String,
    val updateTime: String,
    val updateUserPid: Long,
    val version: Int
) : Serializable
