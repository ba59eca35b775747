package com.drasavia.health.control.utils.utils

import android.content.Context

/**
 * 屏幕尺寸
 */
object SizeUtils {

    /**
     * 屏幕高度（px，不含导航栏）
     */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
