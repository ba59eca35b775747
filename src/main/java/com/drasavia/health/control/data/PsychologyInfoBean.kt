package com.drasavia.health.control.data

/**
 * @ClassName: PsychologyInfoBean
 */
data class PsychologyInfoBean(
        val createTime: String,
        val remark: String,
        val createUserPid: Long,
        val magnitude: Int,
        val pid: Long,
        val score: Int,
        val type: Int,
        val userPid: Long,
        val version: Int
)
