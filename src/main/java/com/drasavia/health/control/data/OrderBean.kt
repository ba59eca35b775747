/*
 * Pairs a Long pid with an Int orderBy; both can be reassigned.
 */
package com.drasavia.health.control.data

data class OrderBean(
    var pid: Long,
    var orderBy: Int
)
