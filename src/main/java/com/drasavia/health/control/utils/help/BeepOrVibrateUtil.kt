/*
 * Gives feedback for a click from a stored bit mask: bit 0x1 plays sound 1 through SoundPoolUtil
 * and bit 0x2 vibrates for 50 ms, so a setting of 3 does both.
 */
package com.drasavia.health.control.utils.help

import android.view.View
import com.drasavia.health.control.utils.perceive.ShockUtil
import com.drasavia.health.control.utils.perceive.SoundPoolUtil
import unnamed.SpUtil

object BeepOrVibrateUtil {

    fun click(v: View) {
        //蜂鸣和振动设置
        val beepOrVibrateSetting = SpUtil.getBeepOrVibrateSetting(v.context)
        //蜂鸣设置
        if ((beepOrVibrateSetting and 0x0001) == 1) {
            SoundPoolUtil.getInstance(v.context).play(1)
        }
        if ((beepOrVibrateSetting and 0x0002) == 2) {
            ShockUtil.Vibrate(v.context, 50L)
        }
    }


}
