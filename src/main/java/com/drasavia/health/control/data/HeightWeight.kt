/*
 * Pairs an entry-time string with two float answers.
 */
package com.drasavia.health.control.data

data class HeightWeight(
    val entryTime: String,
    val question1: Float,
    val question2: Float
)
