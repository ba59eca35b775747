/*
 * Carries one blood-fat record: grade, picture path, colour, normal-range strings, three measured
 * values each with its own entry time, and optional targets.
 */
package com.drasavia.health.control.data

data class MyDataBloodFatBea(val diseaseGrade: String,
                             val picPath: String,
                             val color: Int,
                             val normalRange: String,
                             val normalRangeHigh: String,
                             val normalRangeLow: String,
                             val question2: Double?,
                             val question2EntryTime: String,
                             val question3: Double?,
                             val question3EntryTime: String,
                             val question4: Double?,
                             val question4EntryTime: String,
                             val targetInfos: List<TargetInfoBloodFatBea>?
)
