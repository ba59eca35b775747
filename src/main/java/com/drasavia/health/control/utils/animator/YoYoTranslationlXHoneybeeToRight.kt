/*
 * Slides a view right from its current horizontal offset to 300 dp past its layout position,
 * converted to pixels for the view's density.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator
import com.drasavia.health.control.utils.view.PixelChange

class YoYoTranslationlXHoneybeeToRight : BaseViewAnimator()  {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        if (target == null)
            return
        // The end point is absolute, so repeated runs never move the view past 300 dp.
        val t = PixelChange.dp2px(target!!.context,300f).toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationX", target.translationX,t)
        )
    }
}
