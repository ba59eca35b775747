package com.drasavia.health.control.utils.view

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * dp / sp / px 换算。context 为空时（如 Fragment 尚未 attach）按系统默认屏幕密度换算。
 */
object PixelChange {

    /**
     * dp 转 px，四舍五入为整数像素，可直接用于 padding、margin 和圆角。
     */
    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        return (dpValue * metrics(context).density + 0.5f).toInt()
    }

    /**
     * px 转 dp
     */
    @JvmStatic
    fun px2dp(context: Context?, pxValue: Float): Float {
        return pxValue / metrics(context).density
    }

    /**
     * sp 转 px，用于 Paint.textSize
     */
    @JvmStatic
    fun sp2px(context: Context?, spValue: Float): Float {
        return spValue * metrics(context).scaledDensity
    }

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics
}
