/*
 * Immutable pair of title and content strings, equal when both match.
 */
package com.drasavia.health.control.data

data class PlanKey(
    val title: String,
    val content: String
)
