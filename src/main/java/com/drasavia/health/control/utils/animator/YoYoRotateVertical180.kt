/*
 * Flips a view's rotation between 0 and 180 degrees, starting from whatever rotation it has now.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoRotateVertical180 : BaseViewAnimator() {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        if (target == null)
            return
        // Any rotation other than exactly 0 animates back to 0; for example, 90 goes to 0.
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(
                target, "rotation",
                target.rotation, if (target.rotation == 0f) 180f else 0f
            )
        )
    }
}
