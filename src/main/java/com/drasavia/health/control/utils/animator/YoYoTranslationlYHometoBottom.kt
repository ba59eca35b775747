/*
 * Moves a view down to a fixed vertical offset of 130 dp, starting from its current translationY,
 * the same motion as the body-entry animator.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator
import com.drasavia.health.control.utils.view.PixelChange

//到进入到人体
class YoYoTranslationlYHometoBottom : BaseViewAnimator() {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }
    override fun prepare(target: View?) {
        if (target == null)
            return
        // dp2px turns the fixed distance into pixels for the view's context.
        val t = PixelChange.dp2px(target!!.context,130f).toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationY", target.translationY,t)
        )
    }
}
