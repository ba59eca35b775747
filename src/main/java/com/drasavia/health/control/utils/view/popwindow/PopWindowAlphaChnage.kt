/*
 * Animates an activity window's alpha over 400 ms; it dims the screen behind popups and restores
 * it when they close. One ValueAnimator lives in the companion and is shared by every caller, and
 * each call rebinds it to the given window.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

/**
 *@Description: PopWindow背景透明度变化
 */
class PopWindowAlphaChnage {

     companion object {
         @Volatile
         private var instance: PopWindowAlphaChnage? = null

         fun getInstance(): PopWindowAlphaChnage =
             instance ?: synchronized(this) {
                 PopWindowAlphaChnage().also { instance = it }
             }
         private val mAnimator = ValueAnimator.ofFloat()
    }
    // 绑定动画变化
    fun animaChange(values : FloatArray, window: Window?) {
        if (window == null) return
        mAnimator.duration = 400
        // Removing the old listeners means only the latest window is updated, not one from an
        // earlier call.
        mAnimator.removeAllUpdateListeners()
        mAnimator.addUpdateListener { animator ->
            if (animator == null) {
                changeBgAlpha(values.last(),window)
            } else
            changeBgAlpha(animator.animatedValue as Float,window)
        }
        mAnimator.setFloatValues(*values)
        mAnimator.start()
    }
    // 改变当前窗口的透明度
    private fun changeBgAlpha(alpha: Float,window: Window) {
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.alpha = alpha
        // Assigning the attributes back is what applies the new alpha.
        window.attributes = attributes
    }


}
