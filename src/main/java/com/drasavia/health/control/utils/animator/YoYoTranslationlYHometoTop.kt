/*
 * Brings a view back to its layout position vertically, animating translationY from its present
 * value to zero, which reverses the 130 dp downward slides.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

//从人体到首页 也就是放到原来首页的位置
class YoYoTranslationlYHometoTop : BaseViewAnimator() {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }
    override fun prepare(target: View?) {
        // A null target returns early.
        if (target == null)
            return
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationY", target.translationY,0f)
        )
    }
}
