/*
 * Draws a horizontal page indicator: a rounded grey track across the measured width, with a
 * coloured segment on top that setMoveX slides along it. onMeasure sets the track length and makes
 * the segment half the track minus the end offset. setMoveX maps a 0–1 scale onto where the
 * segment starts.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.view.PixelChange

class VPIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context,attrs, defStyleAttr){

    //前景和背景条的宽度
    private  var bgWidth = 0f
    private  var fgWidth = 0f
    //背景条高度
    private  var bgHeight = PixelChange.dp2px(getContext(), 4f).toFloat()
    //指示条进度起始点坐标
    private  var moveX = 8f
    //指示条与背景条左右端点的偏离量
    private  var offsetX = 8f

    private val paintBg = Paint()
    private val paintFg = Paint()

    init {
        init(context)
    }

    fun init(context: Context){
        //背景和前景条的画笔
        paintBg.strokeWidth = bgHeight
        paintBg.strokeCap = Paint.Cap.ROUND
        paintBg.isAntiAlias = true
        paintBg.color = context.resources.getColor(R.color.c32)
        paintFg.strokeWidth = bgHeight
        paintFg.strokeCap = Paint.Cap.ROUND
        paintFg.isAntiAlias = true
        paintFg.color = context.resources.getColor(R.color.c0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        //我们只负责 处理 match_parent
        val parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        val parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Lengths are set only for an exact width; otherwise bgWidth and fgWidth stay 0. bgHeight
        // takes the view height and only centres the lines vertically; the stroke width stays 4
        // dp.
        if (parentWidthMode == MeasureSpec.EXACTLY) {
            bgWidth = parentWidth * 1f
            bgHeight = parentHeight * 1f
            fgWidth = bgWidth / 2 - offsetX
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画背景
        canvas.drawLine(offsetX, bgHeight / 2, bgWidth  - offsetX, bgHeight / 2, paintBg)
        //画前景
        canvas.drawLine(moveX, bgHeight / 2, moveX + fgWidth, bgHeight / 2, paintFg)
    }

    /**
     * 更新前景指示条的位置
     * @param scale 移动比率
     */
    fun setMoveX(scale :Float) {
        // For a 200 px view fgWidth is 92: scale 0 puts the segment at 8–100 and scale 1 at
        // 100–192, the track's right end. postInvalidate lets this be called off the UI thread.
        this.moveX = fgWidth * scale + offsetX
        postInvalidate()
    }
}
