/*
 * Holds a set of values with no behaviour of its own; every field is a non-null val, so each
 * instance must be built with all of them.
 */
package com.drasavia.health.control.data

/**
 * Being a data class, equality and copy cover every constructor property, including the
 * targetInfos list.
 */
data class BFBean(
	val color: Int,
	val diseaseGrade: String,
	val entryTime: String,
	val gradeBloodFat: Int,
	val inControlCount: Int,
	val insertCount: Int,
	val lastMonthQuestion2: Double,
	val lastMonthQuestion3: Double,
	val lastMonthQuestion4: Double,
	val normalRange: String,
	val normalRangeHigh: String,
	val normalRangeLow: String,
	val picPath: String,
	val question2: Double,
	val question2EntryTime: String,
	val question2Status: Int,
	val question3: Double,
	val question3EntryTime: String,
	val question3Status: Int,
	val question4: Double,
	val question4EntryTime: String,
	val question4Status: Int,
	val targetInfos: List<TargetInfo>,
	val titleBottom: String,
	val unscrambleContent: String
)
