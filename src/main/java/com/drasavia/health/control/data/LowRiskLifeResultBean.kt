/*
 * Immutable holder of a picture path, two titles, and integer BMI, drink, food, smoking and sport
 * values, with drink and smoking text.
 */
package com.drasavia.health.control.data

data class LowRiskLifeResultBean(
    val picPath: String,
    val titleOne: String,
    val titleTwo: String,
    val bmi: Int,
    val drink: Int,
    val drinkContent: String,
    val foodPoint: Int,
    val smoking: Int,
    val smokingContent: String,
    val sport: Int,
)
