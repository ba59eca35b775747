/*
 * Holds one message's fields, each defaulted so the class can be built with no arguments.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

/**
 * Generated equality and copy use only these constructor properties, not any state inherited from
 * SelectBean.
 */
data class OfficialMsgBean(
    val audioDuration: Int = 0,
    val commentSubType: Int = 0,
    val commentTarget: Int = 0,
    val commentType: Int = 0,
    val content: String = "",
    val createTime: String = "",
    val createUserPid: Long = 0L,
    val doctorPid: Long = 0L,
    val layoutSubType: Int = 0,
    var link: String = "",
    val name: String = "",
    val patientPid: Long = 0L,
    val phone: String = "",
    val photoUrl: String = "",
    val pid: Long = 0L,
    val title: String = "",
    val updateTime: String = ""
) : SelectBean()
