/*
 * Touch handling matches NoTouchViewPager: both hooks return false, so neither gestures on the
 * pager nor on its children change the page.
 */
package com.drasavia.health.control.utils.view.vp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不能左右滑动翻页、切换页面时也没有滑动动画的 ViewPager，用于按步骤填写的页面：
 * 只能由代码设置 currentItem，页面直接切换。
 */
class NoTouchViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * The one-argument form, which Kotlin's currentItem setter also uses, always jumps without
     * animation. Calling setCurrentItem(item, true) directly still animates.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
