/*
 * Immutable pairing of a card name with its integer order number and a Long id.
 */
package com.drasavia.health.control.data

data class MeasureUpOrderBean(
    val cardName: String,
    val orderNum: Int,
    val pid: Long,
)
