/*
 * Slides a view horizontally from its current offset to 200 dp left of its layout position, with
 * the distance converted to pixels.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator
import com.drasavia.health.control.utils.view.PixelChange

class YoYoTranslationlXHometoBodyToLeft : BaseViewAnimator()  {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        if (target == null)
            return
        // The negative dp value gives a negative pixel offset, which moves the view leftward.
        val t = PixelChange.dp2px(target!!.context,-200f).toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationX", target.translationX,t)
        )
    }
}
