package com.drasavia.health.control.data

/**
 * Equality spans all fields, so a newer updateTime makes records unequal. Nothing here keeps sex
 * and sexNum consistent.
 */
data class OcrAuditList(
    val auditOcr: String, //审核原因
    val auditTime: String, //审核时间
    val auditUserName: String, //审核人姓名
    val auditUserPid: Long, //审核人pid
    val createTime: String, //识别时间
    val createUserPid: Long, //创建人pid
    val doctorName: String, //医生姓名
    val doctorPid: Long, //医生pid
    val eventPid: Long, //就诊事件pid
    val ocr: String, //识别结果
    val patientName: String, //患者姓名
    val patientPhone: String, //患者手机号
    val patientPid: Long, //患者Pid
    val pid: Long, //ocr审核历史pid
    val sex: String, //患者性别
    val sexNum: Int, //性别
    val subType: Int, //二级事件
    val subTypeTip: String, //二级事件名称
    val type: Int, //一级事件
    val updateTime: String, //更新时间
    val updateUserPid: Long, //更新人pid
)
