/*
 * Slides a view horizontally from its current offset back to zero, its layout position, undoing a
 * left or right shift.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoTranslationlXHometoBodyToRight : BaseViewAnimator()  {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        // A null target leaves the animator empty.
        if (target == null)
            return
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationX", target.translationX,0f)
        )
    }
}
