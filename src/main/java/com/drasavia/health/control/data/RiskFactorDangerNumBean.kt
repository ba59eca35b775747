package com.drasavia.health.control.data

/**
 * 危险因素风险等级统计
 */
data class RiskFactorDangerNumBean(
    val abnormalNum: Int,
    val normalNum: Int,
    val notEnteredNum: Int
)
