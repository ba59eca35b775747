/*
 * Immutable result pairing an afProbability Double with title and subtitle strings.
 */
package com.drasavia.health.control.data

data class C2hestResultBean(
    val afProbability: Double,
    val subTitle: String,
    val title: String
)
