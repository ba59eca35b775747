/*
 * Holds preamble content: content and plan-user lists, a target object, and tip, food, sport and
 * summary texts.
 */
package com.drasavia.health.control.data

/**
 * No field is nullable or defaulted, so every value must be given at construction.
 */
data class HeanthPreamble(
    val preambleContentVoList: List<PreambleContentVo>,
    val planUserVoList: List<PlanUserVo>,
    val preambleTargetVo: PreambleTargetVo,
    val tip: String,
    val foodAdvice: String,
    val foodPlanCover: String,
    val sportAdvice: String,
    val sportPlanCover: String,
    val summary: String
)
