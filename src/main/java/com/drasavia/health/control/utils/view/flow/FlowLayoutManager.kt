/*
 * Lays out every adapter item at once in left-to-right lines that wrap at the right padding edge.
 * It scrolls vertically by shifting all attached views. mScrollOffset keeps the scroll position
 * across relayouts. mContentHeight, computed at the end of each layout, bounds both the scroll
 * range and the correction applied when the content shrinks.
 */
package com.drasavia.health.control.utils.view.flow

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * 流式排列的 LayoutManager：item 从左到右排列，一行放不下时换行；内容超出高度时可上下滚动。
 * 用于数量不多的标签列表，布局时一次排好全部 item。支持 wrap_content 高度。
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    /** 已滚动的距离 */
    private var mScrollOffset = 0

    /** 全部内容的高度（含上下 padding） */
    private var mContentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            mScrollOffset = 0
            mContentHeight = 0
            return
        }
        if (state.isPreLayout) return
        detachAndScrapAttachedViews(recycler)

        val maxRight = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            // Measured with decorations and margins; no space already used on the line is
            // subtracted.
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val childWidth = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val childHeight = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            if (x > paddingLeft && x + childWidth > maxRight) {
                // 换行
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            // Subtracting the current offset lays items out at the position the user had scrolled
            // to.
            val top = y + lp.topMargin - mScrollOffset
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child))
            x += childWidth
            lineHeight = max(lineHeight, childHeight)
        }
        mContentHeight = y + lineHeight + paddingBottom
        // 数据变少后不要停在空白处
        val maxOffset = max(0, mContentHeight - height)
        // Example: 800 px of content in a 500 px view allows at most 300. An offset of 450 left
        // over from longer data moves the children down by 150 and becomes 300.
        if (mScrollOffset > maxOffset) {
            offsetChildrenVertical(mScrollOffset - maxOffset)
            mScrollOffset = maxOffset
        }
    }

    /**
     * Always true; when the content fits, scrollVerticallyBy consumes nothing.
     */
    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (childCount == 0 || dy == 0) return 0
        val maxOffset = max(0, mContentHeight - height)
        // Clamped to [0, maxOffset]. With offset 280, maxOffset 300 and dy 50, the target is 300
        // and only 20 px is consumed and returned to RecyclerView.
        val target = min(maxOffset, max(0, mScrollOffset + dy))
        val consumed = target - mScrollOffset
        if (consumed != 0) {
            mScrollOffset = target
            offsetChildrenVertical(-consumed)
        }
        return consumed
    }
}
