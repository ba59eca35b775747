/*
 * Steps media volume up or down by one notch through AudioManager.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import android.media.AudioManager

/**
 * 系统服务相关操作
 */
object GetsystemServiceUtil {

    /**
     * 媒体音量加一格，并显示系统音量条
     */
    fun upMediaVolume(context: Context) {
        adjustMediaVolume(context, AudioManager.ADJUST_RAISE)
    }

    /**
     * 媒体音量减一格，并显示系统音量条
     */
    fun downMediaVolume(context: Context) {
        adjustMediaVolume(context, AudioManager.ADJUST_LOWER)
    }

    private fun adjustMediaVolume(context: Context, direction: Int) {
        // If the service is missing, the method returns without changing the volume.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
        // STREAM_MUSIC changes media volume whatever is playing, and FLAG_SHOW_UI shows the system
        // volume slider.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI)
    }
}
