/*
 * Draws a fixed-size risk gauge. It shows a shadowed disc with three centred text lines,
 * surrounded by a 270-degree grey track. A green gradient arc and a red gradient arc after it are
 * laid over that track. onMeasure fixes the size and builds the sweep gradients and the arc
 * bounds, so it must run before onDraw, which uses the lateinit shaders through the paints.
 * setData turns two proportions into sweep angles, sets the count text and invalidates; onDraw
 * then draws the arcs end to end from the start angle and puts a small dot on each arc's end.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.view.PixelChange

import kotlin.math.cos
import kotlin.math.sin

class RiskPortraitView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val mContext = context
    private val mCirclePaint = Paint()
    private val mColorGoodPaint = Paint()
    private val mColorDangerPaint = Paint()
    private val mColorUnknowPaint = Paint()
    private val mTextBigPaint = Paint()
    private val mSmallRect = Rect()
    /**
     * Inset by half the stroke width in initGradient so the whole arc band stays inside the view
     * bounds.
     */
    private var mArcRect = RectF()
    private lateinit var mGoodSweepGradient: SweepGradient
    private lateinit var mDangerSweepGradient: SweepGradient

    private val mArcWidth = PixelChange.dp2px(mContext, 20f).toFloat()// 圆弧宽度
    private val mInterval = PixelChange.dp2px(mContext, 16f) // 间隔
    private val mCircleWidth = PixelChange.dp2px(mContext, 165f).toFloat() // 绘制的圆盘宽度
    private val mWhiteDotWidth = PixelChange.dp2px(mContext, 7f) // 白点宽度
    private val mBigTextSize = PixelChange.sp2px(mContext, 25f)
    private val mSmallTextSize = PixelChange.sp2px(mContext, 15f)
    private val mTextSpacing = PixelChange.dp2px(mContext, 10f)
    private var mViewSize = 0f
    private var mBigText = "0项"
    private val mSmallText1 = "影响您的健康"
    private var mSmallText2 = "尝试改变一下?"
    /**
     * Sweep in degrees, set by setData as proportion × 270; the red arc begins where this one
     * ends.
     */
    private var mGoodAngle = 0f // 风险项目合格部分对应的角度
    private var mDangerAngle = 0f; // 风险项目需要整改部分对应的角度
    /**
     * Android measures angles clockwise from 3 o'clock, so the track runs from the lower left over
     * the top to the lower right (135° + 270° = 405°, i.e. 45°), leaving the gap at the bottom.
     */
    private val mStartAngle = 135f // 起始角度
    private val mAllAngle = 270f // 所有角度

    init {
        // 使用软件绘制层，以支持阴影效果
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // 圆盘画笔
        mCirclePaint.color = ContextCompat.getColor(mContext, R.color.c2) // 背景薄荷绿
        mCirclePaint.isAntiAlias = true

        // 绿色圆弧画笔
        mColorGoodPaint.color = ContextCompat.getColor(mContext, R.color.c2) // 背景薄荷绿
        mColorGoodPaint.strokeCap = Paint.Cap.ROUND // 设置笔刷样式为画笔接口的方法
        mColorGoodPaint.strokeWidth = mArcWidth // 画圆弧线宽
        mColorGoodPaint.style = Paint.Style.STROKE
        mColorGoodPaint.isAntiAlias = true

        // 红色圆弧画笔
        mColorDangerPaint.strokeCap = Paint.Cap.ROUND // 设置笔刷样式为画笔接口的方法
        mColorDangerPaint.strokeWidth = mArcWidth // 画圆弧线宽
        mColorDangerPaint.style = Paint.Style.STROKE
        mColorDangerPaint.isAntiAlias = true

        // 底色圆弧画笔
        mColorUnknowPaint.setColor(ContextCompat.getColor(mContext, R.color.c32))
        mColorUnknowPaint.strokeCap = Paint.Cap.ROUND // 设置笔刷样式为画笔接口的方法
        mColorUnknowPaint.strokeWidth = mArcWidth // 画圆弧线宽
        mColorUnknowPaint.style = Paint.Style.STROKE
        mColorUnknowPaint.isAntiAlias = true

        // 大文字画笔
        mTextBigPaint.color = ContextCompat.getColor(mContext, R.color.c6) // 大文本颜色，粗体
        mTextBigPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        mTextBigPaint.textSize = mBigTextSize
        mTextBigPaint.isAntiAlias = true
        mTextBigPaint.textAlign = Paint.Align.CENTER

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored: the view is always 165 + 2×16 + 2×20 = 237 dp square,
        // and the gradients are rebuilt for that size on every measure pass.
        mViewSize = mCircleWidth + mInterval * 2 + mArcWidth * 2 // 圆盘宽度 + 间隔 + 两边圆弧宽度
        initGradient(mViewSize)
        setMeasuredDimension(mViewSize.toInt(), mViewSize.toInt())
    }


    private fun initGradient(viewSize: Float) {
        //渐变效果
        val center = viewSize / 2
        val matrix = Matrix()
        // A sweep gradient starts its colour ramp at 0° (3 o'clock); rotating it 90° about the
        // centre moves that seam to the bottom, inside the gap between 45° and 135°, so the
        // colours change smoothly along the visible track.
        matrix.setRotate(90f, center, center)
        mGoodSweepGradient = SweepGradient(center, center,
                intArrayOf(Color.parseColor("#4fccae"), Color.parseColor("#7be675")), floatArrayOf(0f, 1f))
        mGoodSweepGradient.setLocalMatrix(matrix)
        mColorGoodPaint.shader = mGoodSweepGradient

        mDangerSweepGradient = SweepGradient(center, center,
                intArrayOf(Color.parseColor("#ffc457"), Color.parseColor("#f65252")), floatArrayOf(0f, 1f))
        mDangerSweepGradient.setLocalMatrix(matrix)
        mColorDangerPaint.shader = mDangerSweepGradient

        // 圆弧最外侧外切矩形
        mArcRect = RectF(mArcWidth / 2f, mArcWidth / 2f, viewSize - mArcWidth / 2f, viewSize - mArcWidth / 2f)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        val center = mViewSize / 2

        // 绘制圆盘
        mCirclePaint.setShadowLayer(5f, 0f, 3f, Color.GRAY) // 阴影，颜色
        canvas.drawCircle(center, center, mCircleWidth / 2f, mCirclePaint)

        // 绘制"0项"字样
        val bigTextY = center - 40
        // One text paint serves both text sizes, so typeface and size are set again before each
        // line.
        mTextBigPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        mTextBigPaint.textSize = mBigTextSize
        canvas.drawText(mBigText, center, bigTextY, mTextBigPaint)

        // 绘制"影响您的健康"字样
        mTextBigPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        mTextBigPaint.textSize = mSmallTextSize
        // The bounds of a single glyph serve as the line height for both small lines.
        mTextBigPaint.getTextBounds("影", 0, 1, mSmallRect)
        val smallTextY1 = bigTextY + mSmallRect.height() + mTextSpacing
        canvas.drawText(mSmallText1, center, smallTextY1, mTextBigPaint)

        // 绘制"尝试改变一下?"字样
        val smallTextY2 = smallTextY1 + mSmallRect.height() + mTextSpacing / 2
        canvas.drawText(mSmallText2, center, smallTextY2, mTextBigPaint)

        // 绘制全灰圆弧
        canvas.drawArc(mArcRect, mStartAngle, mAllAngle, false, mColorUnknowPaint)

        // 绘制红色圆弧
        if (mDangerAngle > 0f) {
            // Starts where the green arc ends; e.g. proportions 0.6 and 0.4 give green 162°
            // (135°–297°) and red 108° (297°–405°, the track's end).
            canvas.drawArc(mArcRect, mStartAngle + mGoodAngle, mDangerAngle, false, mColorDangerPaint)
            // Half the rect width is the radius of the stroke's centre line, so the dot sits in
            // the middle of the band.
            val temp = (mArcRect.right - mArcRect.left) / 2 // 半径
            // 为最后一个点添加白点
            val x = center + temp * cos(Math.PI * (mStartAngle + mGoodAngle + mDangerAngle) / 180)
            val y = center + temp * sin(Math.PI * (mStartAngle + mGoodAngle + mDangerAngle) / 180)
            // The disc paint is reused for the dot; its shadow is removed so the dot casts none,
            // and it is set again at the top of the next onDraw.
            mCirclePaint.clearShadowLayer()
            canvas.drawCircle(x.toFloat(), y.toFloat(), mWhiteDotWidth / 2f, mCirclePaint)
        }

        // 绘制绿色圆弧
        if (mGoodAngle > 0f) {
            canvas.drawArc(mArcRect, mStartAngle, mGoodAngle, false, mColorGoodPaint)
            val temp = (mArcRect.right - mArcRect.left) / 2 // 半径
            // 为最后一个点添加白点
            val x = center + temp * cos(Math.PI * (mStartAngle + mGoodAngle) / 180)
            val y = center + temp * sin(Math.PI * (mStartAngle + mGoodAngle) / 180)
            mCirclePaint.clearShadowLayer()
            canvas.drawCircle(x.toFloat(), y.toFloat(), mWhiteDotWidth / 2f, mCirclePaint)
        }
    }


    /**
     * 设置风险画像数据
     * @param goodProportion 正常项目数占总项目的百分比
     * @param dangerProportion 风险项目数占总项目的百分比
     * @param countDanger 风险项目数量
     */
    fun setData(goodProportion: Float, dangerProportion: Float, countDanger: Int){
        // A proportion of 1 fills the whole 270° track; 0.25 gives 67.5°.
        mGoodAngle = goodProportion * 270
        mDangerAngle = dangerProportion * 270
        mBigText = countDanger.toString() + " 项"
        // With no risk items the prompt line is empty, so only the count and the first small line
        // show.
        mSmallText2 = if (countDanger == 0) "" else "尝试改变一下?"
        invalidate()
    }
}
