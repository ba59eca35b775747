/*
 * Immutable blood pressure entry holding only entry time and two Int answers.
 */
package com.drasavia.health.control.data

data class BloodPressureListBean(
    val entryTime: String,
    val question1: Int,
    val question2: Int
)
