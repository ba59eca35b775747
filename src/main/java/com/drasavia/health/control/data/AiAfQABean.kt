/*
 * Wraps one page of AiAfQA entries; unlike AiAFPageBean, records is never null here.
 */
package com.drasavia.health.control.data

data class AiAfQABean(
    val current: Int,
    val pages: Int,
    val records: List<AiAfQA>,
    val size: Int,
    val total: Int
)
