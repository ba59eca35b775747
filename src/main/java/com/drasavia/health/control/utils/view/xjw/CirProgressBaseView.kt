/*
 * Draws a ring progress indicator in three layers: a full background circle, an arc covering
 * mProgress percent of the ring, and centred text. Subclasses set mProgress, mText and the paint
 * colours, then call invalidate. Just before drawing the arc, onDraw calls beforeProgress with the
 * ring centre, so a subclass can set a shader that depends on where the ring lands.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.drasavia.health.control.utils.view.PixelChange
import kotlin.math.min

/**
 * 圆环进度的共同部分：灰色底环，从 12 点钟方向顺时针画进度（mProgress，0~100），圆心显示文字
 */
abstract class CirProgressBaseView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int,
    ringWidthDp: Float, textSizeSp: Float, private val defaultSizeDp: Float
) : View(context, attrs, defStyleAttr) {

    /**
     * Ring thickness in px, shared by both paints. It is also subtracted from the diameter when
     * the radius is computed, which keeps the centred stroke inside the view.
     */
    private val mRingWidth = PixelChange.dp2px(context, ringWidthDp).toFloat()
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mRingWidth
        color = Color.parseColor("#EEF0F5")
    }
    protected val mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mRingWidth
        strokeCap = Paint.Cap.ROUND
    }
    protected val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = PixelChange.sp2px(context, textSizeSp)
        isFakeBoldText = true
    }
    private val mRect = RectF()

    /** 0~100 */
    protected var mProgress = 0f
    protected var mText = ""

    /** 画进度之前，按圆心设置进度画笔（如渐变） */
    protected open fun beforeProgress(cx: Float, cy: Float) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = PixelChange.dp2px(context, defaultSizeDp)
        // resolveSize uses the exact size when the spec is EXACTLY. Under AT_MOST it takes the
        // smaller of the default and the limit, and under UNSPECIFIED it takes the default.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The smaller content side is used so the ring fits a view that is not square. For
        // example, 200x120 px with no padding gives size 120.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        // The centre is that of the content box, so uneven padding moves the ring.
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // The stroke straddles the path. Size 120 with a 10 px ring gives radius 55, and the
        // stroke spans 50 to 60 px from the centre, so it just touches the content edge.
        val radius = (size - mRingWidth) / 2f
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(mRect, 0f, 360f, false, mBgPaint)
        // At zero progress, neither the arc nor beforeProgress runs.
        if (mProgress > 0f) {
            beforeProgress(cx, cy)
            // Canvas angles start at 3 o'clock and run clockwise, so -90 starts the arc at the
            // top. Progress 25 sweeps 90 degrees.
            canvas.drawArc(mRect, -90f, 360f * mProgress / 100f, false, mProgressPaint)
        }
        if (mText.isNotEmpty()) {
            val fm = mTextPaint.fontMetrics
            // Ascent is negative and descent positive, so half their sum is the glyph midpoint
            // relative to the baseline. Ascent -30 with descent 8 puts the baseline at cy + 11.
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint)
        }
    }
}
