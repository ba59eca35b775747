/*
 * Checks whether a value has content: null, empty text or the text "null" count as missing. The
 * second check also rejects numbers at or below zero and text that fails to parse as a double.
 */
package com.drasavia.health.control.utils.help

import android.text.TextUtils

object DataHelp {
    fun isNotNullOrNull(value: Any?): Boolean {
        return !(null == value || TextUtils.isEmpty(value.toString()) || value.toString() == "null")
    }

    fun isNotNullOrNullorZero(value: Any?): Boolean {
        return try {
            !(null == value || TextUtils.isEmpty(value.toString()) || value.toString() == "null" || value.toString().toDouble() <= 0)
        } catch (e: Exception) {
            false
        }
    }
}
