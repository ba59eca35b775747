/*
 * Wraps every occurrence of a substring in HTML font markup of a chosen color and returns the
 * markup string. The text is left unchanged when either string is empty or the substring is
 * absent.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.drasavia.health.control.R

object TextColorUtil {
    fun changeTextColor(all: String, s: String): String {
        var msg = all
        if (!TextUtils.isEmpty(all)) {
            if (!TextUtils.isEmpty(s)) {
                val color = "#005e39"
                if (msg.contains(s)) {
                    // replace changes all occurrences. For example, all="BP 140/140" with s="140"
                    // wraps both numbers.
                    msg = msg.replace(s, "<font color=\"$color\">$s</font>")
                }
            }
        }
        return msg
    }

    fun changeRobotTextMsg(all: String, s: String, colorType: Int): String {
        var msg = all
        if (!TextUtils.isEmpty(all)) {
            if (!TextUtils.isEmpty(s)) {

                // Colors by type: 1 is grey-blue #8B92A4, 3 is orange #FA6400, 4 is red #E02020, 5
                // is #00b770. Type 2 and any unknown type use #005e39.
                val color = when (colorType) {
                    1 -> {
                        "#8B92A4"
                    }

                    3 -> {
                        "#FA6400"
                    }

                    4 -> {
                        "#E02020"
                    }

                    5 -> "#00b770"
                    2 -> {
                        "#005e39"
                    }

                    else -> {
                        "#005e39"
                    }
                }

                if (msg.contains(s)) {
                    // For example, all="BP 140 high", s="140" and colorType 3 give "BP <font
                    // color=\"#FA6400\">140</font> high".
                    msg = msg.replace(s, "<font color=\"$color\">$s</font>")
                }
            }
        }
        return msg
    }

    /**
     * 文字颜色
     */
    fun changeRobotTextMsg2(context: Context, all: String, s: String, colorType: Int): String {
        var msg = all
        if (!TextUtils.isEmpty(all)) {
            if (!TextUtils.isEmpty(s)) {

                // Colors come from resources: type 2 uses c6, type 3 uses c1, and type 1 or any
                // other type uses c5.
                val color = when (colorType) {
                    1 -> {
                        ContextCompat.getColor(context, R.color.c5)
                    }
                    2 -> {
                        ContextCompat.getColor(context, R.color.c6)
                    }
                    3 -> {
                        ContextCompat.getColor(context, R.color.c1)
                    }
                    else -> {
                        ContextCompat.getColor(context, R.color.c5)
                    }
                }

                if (msg.contains(s)) {
                    msg = msg.replace(s, "<font color=\"$color\">$s</font>")
                }
            }
        }
        return msg
    }
}
