/*
 * Returns a view to its layout position by animating translationX from its current value to zero.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoTranslationlXHoneybeeToLeft : BaseViewAnimator()   {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        // Without a target nothing is added to the agent.
        if (target == null)
            return
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationX", target.translationX,0f)
        )
    }
}
