/*
 * Shares one lazily built Gson; synchronized lazy init creates it once across threads.
 */
package com.drasavia.health.control.utils

import com.google.gson.Gson

/**
 * Notes：Gson的单例模式
 *
 */
class GsonUtils private constructor() {
    companion object {
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Gson()
        }
    }
}
