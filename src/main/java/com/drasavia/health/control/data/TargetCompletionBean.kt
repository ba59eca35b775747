package com.drasavia.health.control.data

/**
 *目标完成结果
 */
data class TargetCompletionBean(
    val createTime: String,
    val id: String,
    val status: Int,
    val targetId: String,
    val targetTime: String,
    val updateTime: String
)
