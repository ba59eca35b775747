/*
 * Immutable holder of one popup's intent type, subtype, title, link data, questionnaire pid and
 * refresh value.
 */
package com.drasavia.health.control.data

data class HomeSmallPopUpsBean(
    val intentSubType: Int,
    val intentTitle: String,
    val intentType: Int,
    val linkData: String,
    val questionnairePid: Long,
    val refresh: Int
)
