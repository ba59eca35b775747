/*
 * Immutable record of an entry time, three question fields and a remark, all stored as strings.
 */
package com.drasavia.health.control.data

data class DocHealthAdvice(
    val entryTime:String,
    val question6: String,
    val question7: String,
    val question8: String,
    val remark: String
)
