/*
 * Immutable value pairing health advice text with numeric fields; height, weight and bloodFat are
 * Doubles, while the other numeric fields are Ints.
 */
package com.drasavia.health.control.data

data class HealthAdviceBean(val basicAdvice: String,
                            val bloodFat: Double,
                            val bloodPressure: Int,
                            val diabetes: Int,
                            val height: Double,
                            val precautions: String,
                            val renalFunction: Int,
                            val sportsRecommendation: String,
                            val weight: Double)
