/*
 * Immutable value type holding two strings and two integer codes.
 */
package com.drasavia.health.control.data

data class OrganInfoVo(
    val organPath: String,
    val organType: Int,
    val state: Int,
    val parameter: String
)
