/*
 * Builds multi-line text from strings that use "|" as a line separator.
 */
package com.drasavia.health.control.utils.help

import android.text.TextUtils

object TextHelp {
    /**
     * 用|分割换行
     */
    fun split2newline(s1: String, s2: String = ""): String {
        // Each piece goes on its own line, with no newline after the last one. For example,
        // ("a|b", "c") gives "a\nb\nc".
        val questionV = s1.split("|")
        val str = StringBuffer()
        var index = 0
        questionV.forEach {
            str.append(it)
            if (index != questionV.size - 1) {
                str.append("\n")
            }
            index++
        }
        // The index is reset because the second list is numbered from zero again. An empty s1
        // still puts a newline before s2's lines.
        index = 0
        if (!TextUtils.isEmpty(s2)) {
            val pV = s2.split("|")
            str.append("\n")
            pV.forEach {
                str.append(it)
                if (index != pV.size - 1) {
                    str.append("\n")
                }
                index++
            }
        }
        return str.toString()
    }
}
