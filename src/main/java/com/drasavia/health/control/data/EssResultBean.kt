/*
 * Carries a title, a subtitle and a last check time, all as strings.
 */
package com.drasavia.health.control.data

data class EssResultBean(
    val lastCheckTime: String,
    val subTitle: String,
    val title: String
)
