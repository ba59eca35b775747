package com.drasavia.health.control.receiver

/**
 * Notes：推送患者信息数据类
 *
 */
data class PushPatientData(
    var pid: Long,
    var age: Long,
    var img: String,
    var name: String,
    var sex: String,
    var info: String,
    var layoutSubType: Int
)
