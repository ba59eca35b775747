/*
 * Immutable value for a three-month target; the start and end times and the target percentage are
 * stored as unparsed strings.
 */
package com.drasavia.health.control.data

/**
 * Equality covers all eight properties, not just id.
 */
data class GradeThreeMonthTarget(val diseaseGrade: Int,
                                              val endTime: String,
                                              val id: String,
                                              val riskType: Int,
                                              val leftDays: Int,
                                              val startTime: String,
                                              val targetPercentage: String,
                                              val userPid: Long)
