/*
 * Pairs a Long category id with a name; equality compares both values.
 */
package com.drasavia.health.control.data

data class FindCategoryBean(
    val categoryPid: Long,
    val diseaseTypeName: String
)
