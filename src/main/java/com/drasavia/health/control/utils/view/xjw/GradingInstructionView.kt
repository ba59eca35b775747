/*
 * Draws a horizontal graded scale: a bar split into equal coloured segments, one label centred
 * under each segment, and optionally a downward-pointing triangle above the segment for the
 * current grade. setData stores the labels, picks a colour list by label count, limits the cursor
 * index and requests a redraw. onDraw then derives every position from the measured width and the
 * fixed dp spacings. From the top, the vertical stack is triangle, gap, bar, gap and labels, all
 * within a fixed 50 dp height.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.view.PixelChange

/**
 *说明: 分级说明
 *
 */
class GradingInstructionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //1.线
    private val mLineHight = PixelChange.dp2px(context,7f).toFloat()
    private val mCursorPaint: Paint = Paint()
    //2.文字
    private val mTextSize = PixelChange.sp2px(context,12f)
    private val mTextPaint: Paint = Paint()
    //3.指向背景
    private val mLinePaint: Paint = Paint()
    private val mPathCurrent: Path = Path()
    //光标
    private val mIndicatorWidth = PixelChange.dp2px(context,17f)
    private val mIndicatorHight = PixelChange.dp2px(context,11f).toFloat()
    //距离边框间距
    private var offsetX = PixelChange.dp2px(context,5f).toFloat()
    //Y轴小间距
    private var mIntervalX1 = PixelChange.dp2px(context,5.5f)
    private var mIntervalX2 = PixelChange.dp2px(context,11f)
    //基础属性
    //文字
    private var mTextArray: Array<String> = arrayOf()
    //颜色
    private var mColorArray=arrayOf<String>()
    //游标
    private var mCursorIndex = -1
    private val mTextRect: Rect = Rect()
    private var mAllWidth = 0f
    /**
     * This height is fixed, and onMeasure uses it whatever the height spec says.
     */
    private var mAllHeight = PixelChange.dp2px(context,50f)


    init {
        //文字
        mTextPaint.color = ContextCompat.getColor(context, R.color.c5)
        mTextPaint.isAntiAlias = true
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.textSize = mTextSize.toFloat()
        mCursorPaint.isAntiAlias = true
        mCursorPaint.color = Color.parseColor("#676E81")
        mCursorPaint.style = Paint.Style.FILL_AND_STROKE
        mCursorPaint.strokeJoin = Paint.Join.ROUND
        // Rounds the triangle's corners with a 5 px radius.
        mCursorPaint.pathEffect = CornerPathEffect(5f)
        //线
        mLinePaint.isAntiAlias = true
        mLinePaint.strokeWidth = mLineHight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mAllWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mAllHeight.toInt())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        if (mTextArray.isEmpty()) return
        // The width of one segment per label. For example, width 300, offsetX 10 and 5 labels give
        // (300 - 20) / 5 = 56.
        val mFractionXLen = (mAllWidth - offsetX * 2 )/ mTextArray.size
        // The bar's centre line sits below the triangle and the first gap, plus half the bar
        // thickness, because strokes are centred on their line.
        val lineY = mIndicatorHight + mIntervalX1+mLineHight / 2
        // The two end segments use round caps so the bar has rounded ends. The middle segments,
        // drawn afterwards with butt caps, cover the inner round caps.
        mLinePaint.strokeCap = Paint.Cap.ROUND
        mLinePaint.color = Color.parseColor(mColorArray.first())
        canvas.drawLine(offsetX, lineY, offsetX + mFractionXLen, lineY, mLinePaint)
        mLinePaint.color = Color.parseColor(mColorArray.last())
        canvas.drawLine(mAllWidth - offsetX, lineY, mAllWidth - offsetX - mFractionXLen, lineY, mLinePaint)
        for (index in 1..(mColorArray.size - 2)) {
            mLinePaint.strokeCap = Paint.Cap.BUTT
            mLinePaint.color = Color.parseColor(mColorArray[index])
            canvas.drawLine(offsetX + index * mFractionXLen, lineY, offsetX + (1 + index) * mFractionXLen, lineY, mLinePaint)
        }

        // Height comes from one fixed sample character, so the label row sits at the same height
        // whatever the labels are.
        mTextPaint.getTextBounds("偏", 0, 1, mTextRect)
        val h = mTextRect.height()
        // The baseline is h/2 below the point mIntervalX2 under the bar, so the glyphs are roughly
        // centred on that point.
        val textY = mIndicatorHight + mIntervalX1 + mLineHight +mIntervalX2 + h / 2
        canvas.drawText(mTextArray[0], offsetX + mFractionXLen / 2, textY, mTextPaint)
        for (index in 1 until mTextArray.size) {
            // Label index is centred at offsetX + (index + 0.5) * segment. For example, 10 + 2.5 *
            // 56 = 150 for index 2.
            canvas.drawText(mTextArray[index], offsetX + mFractionXLen + mFractionXLen / 2 + (index - 1) * mFractionXLen, textY, mTextPaint)
        }
        //绘制游标
        if (mCursorIndex != -1) {
            // This is the centre of segment mCursorIndex. With segment 56 and offsetX 10, index 0
            // gives 10 + 28 * 1 = 38 and index 4 gives 10 + 28 * 9 = 262.
            val currentX: Float = (offsetX + ((mFractionXLen / 2) * (1 + mCursorIndex * 2)))
            mPathCurrent.reset()
            // The apex points down onto the gap above the bar, and the base spans mIndicatorWidth
            // along y = 0.
            mPathCurrent.moveTo(currentX, mIndicatorHight)
            mPathCurrent.lineTo(currentX - mIndicatorWidth / 2, 0f)
            mPathCurrent.lineTo(currentX + mIndicatorWidth / 2, 0f)
            mPathCurrent.close()
            canvas.drawPath(mPathCurrent, mCursorPaint)
        }
    }

    /**
     * 添加数据
     * @param textData 文字
     * @param cursorIndex 游标位置
     */
    fun setData(textData: Array<String>, cursorIndex: Int) {
        mTextArray = textData
        // Four, five and six labels get colour lists of matching length; any other count falls
        // back to the six-colour list.
        mColorArray = when (textData.size) {
            6 -> {
                arrayOf("#3B95FD", "#1ACD40", "#FFE91C", "#F59323", "#F55723", "#D00202")
            }
            5 -> {
                arrayOf("#1ACD40", "#FFE91C", "#F59323", "#F55723", "#D00202")
            }
            4 -> {
                arrayOf("#1ACD40", "#FFE91C", "#F55723", "#D00202")
            }
            else -> {
                arrayOf("#3B95FD", "#1ACD40", "#FFE91C", "#F59323", "#F55723", "#D00202")
            }
        }
        // Only the upper bound is limited: an index past the end moves to the last label, and -1
        // keeps the cursor hidden. With an empty array, any index of 0 or more becomes -1.
        mCursorIndex = if (cursorIndex > textData.size - 1) textData.size - 1 else cursorIndex
        invalidate()
    }
}
