package com.drasavia.health.control.data

//自主健康方案
data class HealthProgramme (
    val createTime:String,
    val createUserPid:Long,
    val operationType:Int,
    val pid:Long,
    val planName:String,
    val planPid:Long,
    val planType:Int,
    val remark:String,
    val updateTime:String,
    val updateUserPid:Long,
    val useFlag:Int,
    val userPid:Long,
    val version:Int,
    val planCover:String,
)
