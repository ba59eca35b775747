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
 * 单色圆环进度：从 12 点钟方向顺时针画进度，圆心显示文字，进度和文字同色
 */
class CirProgressSolidColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mRingWidth = PixelChange.dp2px(context, 5f).toFloat()
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mRingWidth
        color = Color.parseColor("#EEF0F5")
    }
    private val mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mRingWidth
        strokeCap = Paint.Cap.ROUND
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = PixelChange.sp2px(context, 13f)
        isFakeBoldText = true
    }
    private val mRect = RectF()

    /** 0~100 */
    private var mProgress = 0
    private var mText = ""

    /**
     * @param progress 进度，0~100，超出范围的取边界值
     * @param text     圆心的文字
     * @param color    进度和文字的颜色，如 "#FA6400"；为空或格式不对时用灰色
     */
    fun setData(progress: Int, text: String, color: String) {
        mProgress = progress.coerceIn(0, 100)
        mText = text
        val c = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.GRAY
        }
        mProgressPaint.color = c
        mTextPaint.color = c
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = PixelChange.dp2px(context, 56f)
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = (size - mRingWidth) / 2f
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(mRect, 0f, 360f, false, mBgPaint)
        if (mProgress > 0) {
            canvas.drawArc(mRect, -90f, 360f * mProgress / 100f, false, mProgressPaint)
        }
        if (mText.isNotEmpty()) {
            val fm = mTextPaint.fontMetrics
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint)
        }
    }
}
