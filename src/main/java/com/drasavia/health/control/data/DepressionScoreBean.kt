/*
 * Immutable record pairing an entry time String with one Int answer, question1.
 */
package com.drasavia.health.control.data

data class DepressionScoreBean(
    val entryTime: String,
    val question1: Int
)
