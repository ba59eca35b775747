/*
 * Returning false from onInterceptTouchEvent leaves every touch to the page's children. Returning
 * false from onTouchEvent means a drag that reaches the pager never turns into paging.
 */
package com.drasavia.health.control.utils.view.vp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不能左右滑动翻页的 ViewPager，只能通过代码（如点击 tab）切换页面；页面内容仍可正常点击、滚动。
 */
class NoTouchViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
