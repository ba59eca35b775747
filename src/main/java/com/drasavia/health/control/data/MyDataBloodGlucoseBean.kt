/*
 * Carries a blood-glucose record: grade, picture path, colour, two entry times, two range strings,
 * three readings and optional targets.
 */
package com.drasavia.health.control.data

data class MyDataBloodGlucoseBean(val diseaseGrade: String,
                                  val picPath: String,
                                  val color: Int,
                                  val entryTime: String,
                                  val entryTimeTwo: String,
                                  val normalRange: String,
                                  val normalRangeGlucose: String,
                                  val question1: Double?, //血糖
                                  val question2: Double?, //餐前血糖
                                  val question3: Double?,  //餐后
                                  val targetInfos: List<TargetInfoBloodGlucose>?
)
