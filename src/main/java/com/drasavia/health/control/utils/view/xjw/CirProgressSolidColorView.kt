/*
 * A small ring (5dp stroke, 13sp text, 56dp default) whose arc and text share one colour. setData
 * clamps the progress, resolves the colour and redraws.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * 单色圆环进度：从 12 点钟方向顺时针画进度，圆心显示文字，进度和文字同色
 */
class CirProgressSolidColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CirProgressBaseView(context, attrs, defStyleAttr, 5f, 13f, 56f) {

    /**
     * @param progress 进度，0~100，超出范围的取边界值
     * @param text     圆心的文字
     * @param color    进度和文字的颜色，如 "#FA6400"；为空或格式不对时用灰色
     */
    fun setData(progress: Int, text: String, color: String) {
        // Out-of-range input is pinned: 150 becomes 100 and -5 becomes 0.
        mProgress = progress.coerceIn(0, 100).toFloat()
        mText = text
        // A colour string that parseColor rejects with either exception falls back to gray.
        val c = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.GRAY
        } catch (e: IndexOutOfBoundsException) {
            Color.GRAY
        }
        mProgressPaint.color = c
        mTextPaint.color = c
        invalidate()
    }
}
