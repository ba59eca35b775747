/*
 * Holds one chat message in mutable fields that all have defaults, so it can be built with no
 * arguments; only userName may be null.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

/**
 * Generated equals, hashCode and copy use only these constructor fields, not any state inherited
 * from SelectBean.
 */
data class ChatMessageBean(
    var audioDuration: Int = 0,
    var content: String = "",
    var createTime: String = "",
    var doctorPid: Int = 0,
    var layoutSubType:Int=0,
    var link: String = "",
    var messageSubType: Int = 0,
    var messageTarget: Int = 0,
    var messageType: Int = 0,
    var patientPid: Int = 0,
    var photoUrl: String = "",
    var pid: Int = 0,
    var userName:String?="",
    var sex:String="",
    var version: Int = 0
) :SelectBean(){
}
