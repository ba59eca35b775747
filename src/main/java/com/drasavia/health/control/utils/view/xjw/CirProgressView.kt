/*
 * A larger ring (10dp stroke, 20sp text, 100dp default) whose arc is filled by a sweep gradient.
 * setData stores the colours. beforeProgress builds a new shader from them at each draw, centred
 * on the ring. The text takes the end colour.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SweepGradient
import android.util.AttributeSet

/**
 * 渐变色圆环进度：从 12 点钟方向顺时针画进度，颜色由 startColor 渐变到 endColor，圆心显示文字
 */
class CirProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CirProgressBaseView(context, attrs, defStyleAttr, 10f, 20f, 100f) {

    /**
     * These default colours apply until setData is called.
     */
    private var mStartColor = Color.parseColor("#668DFF")
    private var mEndColor = Color.parseColor("#C581FF")

    /**
     * @param progress   进度，0~100，超出范围的取边界值
     * @param text       圆心的文字
     * @param startColor 渐变起始色，如 "#668DFF"
     * @param endColor   渐变结束色
     */
    fun setData(progress: Float, text: String, startColor: String, endColor: String) {
        mProgress = progress.coerceIn(0f, 100f)
        mText = text
        mStartColor = Color.parseColor(startColor)
        mEndColor = Color.parseColor(endColor)
        mTextPaint.color = mEndColor
        invalidate()
    }

    /**
     * The shader depends on the centre, which changes with size and padding, so it is rebuilt each
     * time the arc is drawn.
     */
    override fun beforeProgress(cx: Float, cy: Float) {
        // 渐变从 12 点钟方向开始
        val gradient = SweepGradient(cx, cy, intArrayOf(mStartColor, mEndColor), floatArrayOf(0f, 1f))
        val matrix = Matrix()
        // SweepGradient begins at 3 o'clock. Rotating it -90 degrees about the centre moves its
        // start to the top, where the arc starts.
        matrix.setRotate(-90f, cx, cy)
        gradient.setLocalMatrix(matrix)
        mProgressPaint.shader = gradient
    }
}
