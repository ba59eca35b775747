/*
 * Switches a TextView's background between two drawables according to canGoNext; the text colour
 * comes from R.color.c2 on both branches, so only the background shows the state.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drasavia.health.control.R

object TextViewClickStatusHelp {

    fun changeCanClickStatus(context: Context, canGoNext: Boolean, tv: TextView) {
        val textColor: Int
        if (canGoNext) {
            tv.setBackgroundResource(R.drawable.water_c0_r8)
            textColor = ContextCompat.getColor(context, R.color.c2)
            tv.setTextColor(textColor)
        } else {
            tv.setBackgroundResource(R.drawable.water_c4_r8)
            textColor = ContextCompat.getColor(context, R.color.c2)
            tv.setTextColor(textColor)
        }
    }
}
