/*
 * Defines a pulse animation for a view; setting a target immediately fills the inherited animator
 * agent with tracks played together.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoBreathe : BaseViewAnimator() {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        if (target == null)
            return
        // Alpha dips to 0.5 while both scales reach 1.5, then all return to 1.
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 1f, 0.5f, 1f),
            ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.5f,1f),
            ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.5f, 1f)
        )
    }
}
