/*
 * Mutable title, unit and time text; each constructor argument may be omitted.
 */
package com.drasavia.health.control.data

data class HistoryRecordBean(
    var title: String = "",
    var unit: String = "",
    var time: String = ""
)
