/*
 * Immutable wrapper around a single popupTip string, compared by value.
 */
package com.drasavia.health.control.data

data class PopupTipVo(
    val popupTip: String
)
