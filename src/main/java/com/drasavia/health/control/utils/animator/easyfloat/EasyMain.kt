/*
 * Supplies EasyFloat with enter and exit animations for a floating view: both slide it
 * horizontally over 100 dp for two seconds, ignoring the parent and side pattern.
 */
package com.drasavia.health.control.utils.animator.easyfloat

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnFloatAnimator
import com.drasavia.health.control.utils.view.PixelChange

class EasyMain : OnFloatAnimator {
    override fun enterAnim(
        view: View,
        parentView: ViewGroup,
        sidePattern: SidePattern
    ): Animator? {
        // Entry starts 100 dp right of the layout position, with the offset converted to pixels,
        // and ends at zero.
        val px = PixelChange.dp2px(view.context, 100f).toFloat()
        //"translationY" 垂直运动方向 "translationX" 横向运动方向
        val animator = ObjectAnimator.ofFloat(view, "translationX", px, 0f)
        animator.duration = 2000
        return animator
    }
    override fun exitAnim(view: View, parentView: ViewGroup, sidePattern: SidePattern): Animator? {
        val px = PixelChange.dp2px(view.context, 100f).toFloat()
        // Exit is the mirror: it goes from zero back out to the same offset.
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, px)
        animator.duration = 2000
        return animator
    }
}
