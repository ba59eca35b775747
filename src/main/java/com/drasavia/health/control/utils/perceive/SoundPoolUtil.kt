/*
 * Process-wide player for two short sound effects, loaded into a SoundPool once, when the
 * singleton is built. getInstance builds it under double-checked locking, so only the Context from
 * the first call is kept. play then looks up the loaded sound id for a type constant.
 */
package com.drasavia.health.control.utils.perceive

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

import com.drasavia.health.control.R

class SoundPoolUtil() {
    private lateinit var soundPool: SoundPool
    private lateinit var context: Context
    private val map = mutableMapOf<Int, Int>()

    constructor(c: Context) : this() {
        context = c
        soundPool = SoundPool.Builder().setMaxStreams(2).setAudioAttributes(
            AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
        ).build()
        // SoundPool.load is asynchronous, so a play call issued right after construction may be
        // silent until loading finishes.
        map[MUSIC_TYPE_1] = soundPool.load(context, R.raw.face_good, 1)
        map[MUSIC_TYPE_2] = soundPool.load(context, R.raw.detect_face_in, 1)
    }

    companion object {
        @Volatile
        private var instance: SoundPoolUtil? = null
        const val MUSIC_TYPE_1 = 1
        const val MUSIC_TYPE_2 = 2
        fun getInstance(context: Context): SoundPoolUtil {
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = SoundPoolUtil(context)
                    }
                }
            }
            return instance!!
        }
    }

    fun play(type: Int) {
        // Types other than the two constants have no entry and are ignored. The arguments are full
        // volume on both sides, priority 1, no loop and normal rate.
        map[type]?.let {
            soundPool.play(
                it, 1f, 1f, 1, 0, 1f
            )
        }
    }
}
