package com.drasavia.health.control.data

/**
 * value stays a String; equality also counts version, so versions differ.
 */
data class NutritionalComposition(
    val createTime: String, //创建时间
    val createUserPid: Int, //创建人PID
    val name: String, //营养成分
    val pid: Int, //营养成分ID
    val remark: String, //备注
    val value: String, //营养成分数值
    val version: Int, //版本号
)
