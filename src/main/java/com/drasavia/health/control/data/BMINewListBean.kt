/*
 * One page of BMI records plus paging counters; records may be null.
 */
package com.drasavia.health.control.data

data class BMINewListBean(
    val current: Int,
    val pages: Int,
    val records: List<BMI>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
