/*
 * Number helpers for rounding and for showing the size of a difference in a TextView.
 */
package com.drasavia.health.control.utils.help

import android.view.View
import android.widget.TextView
import java.math.BigDecimal
import kotlin.math.abs

object MathHelp {

    /**
     * Rounds half-up through BigDecimal.valueOf, which works from the Double's decimal text. For
     * example, 2.345 becomes 2.35. If rounding throws, for instance on NaN or infinity, the result
     * is -0.01.
     */
    fun retainDecimals(number: Double, numberOfDigits: Int = 2): Double {
        var str = -0.01
        try {
            val str1 = BigDecimal.valueOf(number)
            str = str1.setScale(numberOfDigits, BigDecimal.ROUND_HALF_UP).toDouble()
        } catch (e: Exception) {
            // 失败时返回 -0.01
        }
        return str
    }

    /**
     * Shows |n2 − n1| rounded to two places. For example, n1=5.5 and n2=3.25 give 2.25. The inputs
     * are parsed from their text, so a null or non-numeric value throws and the view is hidden.
     */
    fun calculateTheDifference(tv: TextView, n1: Any?, n2: Any?) {
        try {
            var diff = n2.toString().toDouble() - n1.toString().toDouble()
            if (diff < 0) {
                diff = abs(diff)
                tv.text = retainDecimals(diff).toString()
            } else {
                tv.text = retainDecimals(diff).toString()
            }
            tv.visibility = View.VISIBLE
        } catch (e: Exception) {
            tv.visibility = View.GONE
        }
    }

}
