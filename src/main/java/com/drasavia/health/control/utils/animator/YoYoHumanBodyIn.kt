/*
 * Slides a view down from its current vertical offset to a fixed offset of 130 dp, converted to
 * pixels for the view's screen.
 */
package com.drasavia.health.control.utils.animator

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator
import com.drasavia.health.control.utils.view.PixelChange

//进入到人体
class YoYoHumanBodyIn : BaseViewAnimator() {
    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        // A null target leaves the agent with no tracks.
        if (target == null)
            return
        val t = PixelChange.dp2px(target!!.context,130f).toFloat()
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationY", target.translationY,t)
        )
    }
}
