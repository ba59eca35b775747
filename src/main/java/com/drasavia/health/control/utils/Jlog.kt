/*
 * Wraps android.util.Log and prefixes each message with the file, line and method of the caller's
 * stack frame. The shared flag set by needShowLog gates all five log methods, and when it is off
 * they return without output. The variant that takes an exception skips the prefix.
 */
package com.drasavia.health.control.utils

import android.text.TextUtils
import android.util.Log

/**
 * Notes：日志工具，输出时附带调用处的文件、行号和方法名
 *
 */
object Jlog {
    fun needShowLog(show: Boolean) {
        ENABLE_LOGGER = show
    }

    private var ENABLE_LOGGER = true
    private val logDetail: String
        private get() {
            val stacks = Thread.currentThread().stackTrace
            if (stacks != null) {
                for (el in stacks) {
                    if (!el.isNativeMethod && el.className != Thread::class.java.name && el.className != javaClass.name) {
                        return "[(" + el.fileName + ":" + el.lineNumber + ") " + el.methodName + "]"
                    }
                }
            }
            // Empty when no frame qualifies, and the log methods then write msg without a prefix.
            return ""
        }

    fun e(tag: String = "NullTag", msg: String? = "") {
        if (ENABLE_LOGGER) {
            val name = logDetail
            if (TextUtils.isEmpty(name)) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, "$name ->$msg")
            }
        }
    }

    fun e(tag: String = "NullTag", msg: String="", ex: Exception) {
        if (ENABLE_LOGGER) {
            Log.e(tag, msg, ex)
        }
    }

    fun w(tag: String = "NullTag", msg: String = "") {
        if (ENABLE_LOGGER) {
            val name = logDetail
            if (TextUtils.isEmpty(name)) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, "$name ->$msg")
            }
        }
    }

    fun i(tag: String = "NullTag", msg: String = "") {
        if (ENABLE_LOGGER) {
            val name = logDetail
            if (TextUtils.isEmpty(name)) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, "$name ->$msg")
            }
        }
    }

    fun d(tag: String = "NullTag", msg: String = "") {
        if (ENABLE_LOGGER) {
            val name = logDetail
            if (TextUtils.isEmpty(name)) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, "$name ->$msg")
            }
        }
    }
}
