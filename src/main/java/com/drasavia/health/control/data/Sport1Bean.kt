/*
 * Immutable record of content, tip and title strings, with a sportsPlanVoList that may be null.
 */
package com.drasavia.health.control.data

data class Sport1Bean(
    val content: String,
    val sportsPlanVoList: List<SportsPlanVo>?,
    val tip: String,
    val title: String
)
