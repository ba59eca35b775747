/*
 * Lays out visible children left to right and wraps to a new line when the next child, margins
 * included, would pass the right padding edge. onMeasure runs the wrapping pass to size the group
 * from the widest line and the summed line heights. onLayout repeats the same pass against the
 * final width, placing each child at the top of its line. Both passes cast child layout params to
 * MarginLayoutParams, which the layout-param overrides make every child carry.
 */
package com.drasavia.health.control.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.max

/**
 * 流式布局：子 View 从左到右依次排列，一行放不下时换到下一行。
 * 子 View 的 margin 参与排列（子 View 使用 MarginLayoutParams）。
 */
class StreamingViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // 可用宽度；不限宽时所有子 View 排成一行
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var maxWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 check stops a child wider than the whole line from leaving an
            // empty line above it; such a child starts a line and overflows it. Example with 300
            // px available: widths 120, 120 and 120 give 240 on the first line, then 360 > 300
            // wraps the third.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                maxWidth = max(maxWidth, lineWidth)
                totalHeight += lineHeight
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth += childWidth
                lineHeight = max(lineHeight, childHeight)
            }
        }
        maxWidth = max(maxWidth, lineWidth)
        totalHeight += lineHeight

        // EXACTLY takes the parent's size, and AT_MOST takes the content size capped at the limit
        // (content 200 with a limit of 300 gives 200). UNSPECIFIED takes the content size as it
        // is.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else (maxWidth + paddingLeft + paddingRight).let { if (widthMode == MeasureSpec.AT_MOST) minOf(it, widthSize) else it }
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize
        else (totalHeight + paddingTop + paddingBottom).let { if (heightMode == MeasureSpec.AT_MOST) minOf(it, heightSize) else it }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // This is the same test as in onMeasure: x is paddingLeft plus the current line width,
            // so a child moves down only when it would pass maxRight and is not first on its line.
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                // The line step is the tallest child of the previous line, margins included, so
                // children are top-aligned within a line.
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childWidth
            lineHeight = max(lineHeight, childHeight)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false for other types makes ViewGroup convert params passed to addView through
     * generateLayoutParams(p), so the casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
