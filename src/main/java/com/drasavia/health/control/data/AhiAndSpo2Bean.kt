/*
 * Holds AHI and SpO2 values, each beside its own title text, plus allTime, awakeTime and
 * sleepTime.
 */
package com.drasavia.health.control.data

data class  AhiAndSpo2Bean(
    val ahi:Double,
    val ahiTitle:String,
    val allTime:Double,
    val awakeTime: String,
    val sleepTime: String,
    val avgSpo2title:String,
    val avgSpo2:Double,
    val spo2:Double,
    val spo2title:String,
)
