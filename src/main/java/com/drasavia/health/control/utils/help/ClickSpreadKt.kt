/*
 * Adds click helpers to any View. click plays feedback on every tap. The single-click listeners
 * keep a delay and the last tap time in view tags, run the block only after enough time has
 * passed, and log any exception it throws; the login variant also needs isLoginGo to pass.
 */
@file:JvmName("ClickSpreadKt")

package com.drasavia.health.control.utils.help

import android.view.View
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.utils.isLoginGo

private var <T : View> T.delayTime: Long
    set(value) = setTag(1123461123, value)
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 500

fun <T : View> T.setDelayTime(delay: Long = 500) = this.apply { delayTime = delay }

/**
 * The -601 default makes the gap from the current time far larger than any usual delay, so the
 * first tap passes.
 */
private var <T : View> T.triggerLastTime: Long
    set(value) = setTag(1123460103, value)
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601L

internal fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - triggerLastTime >= delayTime
    if (flag) {
        BeepOrVibrateUtil.click(this)
    }
    // The time is updated even on rejected taps, so with 500 ms, taps at 0, 300 and 600 run only
    // the first.
    triggerLastTime = currentTime
    return flag
}

//带有默认蜂鸣和振动的点击
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        BeepOrVibrateUtil.click(it)
        block(it as T)
    }
}

/**
 * Ignores clicks that arrive within [time] ms of the previous click.
 */
fun <T : View> T.setSingleClickListener(time: Long = 500, block: (T) -> Unit) {
    setDelayTime(time).setOnClickListener {
        if (clickEnable()) {
            try {
                block(it as T)
            } catch (e: Exception) {
                Jlog.e("setSingleClickListener", "点击事件处理异常", e)
            }
        }
    }
}

fun <T : View> T.setSingleClickLoginListener(time: Long = 500, block: (T) -> Unit) {
    setDelayTime(time).setOnClickListener {
        // clickEnable runs first, so feedback plays and the time updates even when isLoginGo then
        // fails.
        if (clickEnable() && it.context.isLoginGo()) {
            try {
                block(it as T)
            } catch (e: Exception) {
                Jlog.e("setSingleClickLoginListener", "点击事件处理异常", e)
            }
        }
    }
}
