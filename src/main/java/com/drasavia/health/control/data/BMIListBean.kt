package com.drasavia.health.control.data

/**
 * @param bmi 体质指数
 * @param entryTime 录入时间
 * @param question1 体重
 * @param question2 腰围
 * */
data class BMIListBean(
    val bmi: String,
    val entryTime: String,
    val question1: Double,
    val question2: Double
)
