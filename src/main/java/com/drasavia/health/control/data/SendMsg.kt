/*
 * Wraps a message's plain text in a single immutable field.
 */
package com.drasavia.health.control.data

data class SendMsg(
    val text: String
)
