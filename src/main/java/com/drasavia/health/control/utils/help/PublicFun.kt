/*
 * Top-level helpers that read the application's debug flag and log API errors.
 */
package com.drasavia.health.control.utils.help

import com.drasavia.health.control.base.BaseApplication
import com.drasavia.health.control.utils.Jlog

/**
 * 获取是否是调试模式
 */
fun isDebugPB(): Boolean {
    return BaseApplication.INSTANCE.isInDebugMode()
}

/**
 * 显示api错误
 */
fun showApiError(tag: String,apiType: String, msg: String) {
    // For example, "login" and "timeout" log "apiType:login   msg:timeout".
    Jlog.e(tag,"apiType:${apiType}   msg:${msg}")
}
