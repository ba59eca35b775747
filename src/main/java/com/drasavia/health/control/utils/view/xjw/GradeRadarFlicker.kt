/*
 * Draws a rotating radar scanner on top of a square ConstraintLayout: a sweep-gradient disc, a
 * solid centre dot with a line out to the edge, and a ring around the dot. onMeasure takes the
 * width as the diameter, forces the view square and rebuilds the gradient and paints through
 * initPatient, so drawing depends on a prior measure. startAnima drives scannerStartAngle from 0
 * to 360 every 4000 ms with an endless linear animator whose updates redraw the view. Detaching
 * cancels the animator and reattaching restarts it.
 */
package com.drasavia.health.control.utils.view.xjw

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.view.PixelChange

/**
 *说明: 雷达闪烁 自己
 *
 */
class GradeRadarFlicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //直径
    private var diameterCir = 0
    private val scannerPaint = Paint()
    private var sweepGradient: SweepGradient? = null
    //中心圆
    //白色圆点
    //边缘圆弧
    private val centerCirPaint = Paint()
    private val centerRingPaint = Paint()
    //中心点坐标
    private var centerPoint = 0f
    //内实心圆半径
    private var centerCirRadius = 10f
    //空心圆环宽度
    private var centerRingCirWidth = 2f
    //扫描线宽
    private var lineWidth = 10f
    private var rectF: RectF? = null
    private var animator: ValueAnimator? = null
    private var scannerStartAngle = 0f

    init {
        // ViewGroups skip their own drawing by default, and without this the scanner would never
        // be drawn.
        this.setWillNotDraw(false)
        // Sizes are dp converted to pixels; at density 2 the dot radius is 20 px, the ring width 8
        // px and the line width 16 px.
        centerCirRadius = 10f * context.resources.displayMetrics.density
        centerRingCirWidth = 4f * context.resources.displayMetrics.density
        lineWidth = 8f * context.resources.displayMetrics.density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored. The width becomes the diameter, and the view is forced
        // square after super has measured the children.
        diameterCir = MeasureSpec.getSize(widthMeasureSpec)
        centerPoint = (diameterCir / 2).toFloat()
        initPatient()
        setMeasuredDimension(diameterCir, diameterCir)
    }

    private fun initPatient() {
        //矩形
        rectF = RectF(0f, 0f, diameterCir.toFloat(), diameterCir.toFloat())
        //扫描
        sweepGradient = SweepGradient(centerPoint, centerPoint,
                //扫描渐变颜色
                intArrayOf(
                        Color.parseColor("#0000b770"),
                        Color.parseColor("#0000b770"),
                        Color.parseColor("#9900B770")
                ),
                floatArrayOf(0f, 0.45f, 1f)
        )
        //边缘扫描半圆
        scannerPaint.shader = sweepGradient
        scannerPaint.isAntiAlias = true

        //中心实心圆 和扫描线
        centerCirPaint.isAntiAlias = true
        // The dot and the scan line share this paint, so the line takes its colour and stroke
        // width.
        centerCirPaint.strokeWidth = lineWidth
        centerCirPaint.color = ContextCompat.getColor(context, R.color.c0)
        //边缘空心圆
        centerRingPaint.isAntiAlias = true
        centerRingPaint.color = ContextCompat.getColor(context, R.color.c2)
        centerRingPaint.style = Paint.Style.STROKE
        //空心圆宽度 外径相减
        centerRingPaint.strokeWidth = centerRingCirWidth
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        canvas ?: return
        //扫描半圆
        canvas.rotate(scannerStartAngle, centerPoint, centerPoint)
        canvas.drawCircle(centerPoint, centerPoint, centerPoint, scannerPaint)
        //中心实心圆
        canvas.drawCircle(centerPoint, centerPoint, centerCirRadius, centerCirPaint)
        //画线
        canvas.drawLine(centerPoint, centerPoint, centerPoint * 2, centerPoint, centerCirPaint)
        //中心空心圆
        canvas.drawCircle(centerPoint, centerPoint, centerCirRadius + centerRingCirWidth, centerRingPaint)
        //重置
        canvas.rotate(-scannerStartAngle, centerPoint, centerPoint)
    }

    /**
     * 动画
     */
    fun startAnima() {
        valueAnimatorChange(4000, 0, 360)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only an animator that startAnima has already created and that detaching
        // cancelled; before startAnima nothing runs.
        if (animator?.isStarted == false) {
            animator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun valueAnimatorChange(time: Long, vararg value: Int) {
        // Cancelling first keeps repeated calls from leaving two animators writing the angle.
        if (animator != null) {
            animator?.cancel()
        }
        animator = ValueAnimator.ofInt(*value).setDuration(time)
        animator?.run {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { anim ->
                val v = anim.animatedValue.toString().toFloat()
                scannerStartAngle = v
                invalidate()
            }
            start()
        }
    }
}
