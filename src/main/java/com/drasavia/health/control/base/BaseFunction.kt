/*
 * Maps a BaseData envelope to its data as an RxJava Function, throwing an Exception for every code
 * other than "200" or "1".
 */
package com.drasavia.health.control.base

import android.text.TextUtils
import com.drasavia.health.control.utils.net.BaseData
import io.reactivex.functions.Function

class BaseFunction<T> : Function<BaseData<T>, T> {
    override fun apply(t: BaseData<T>): T {
        if (t.code == "20000") {
            throw Exception("token过期或者未登录：$t")
        }else if (t.code == "0"&&t.msg=="未登录") {
            throw Exception("MAFA token过期或者未登录：$t")
        }else if (t.code != "200"&&t.code != "1") {
            if (TextUtils.isEmpty(t.msg)) {
                // An empty msg is replaced with text naming the code, so the thrown message is
                // never blank.
                t.msg="状态码错误 "+t.code
            }
            throw Exception(t.msg)
        }
        @Suppress("UNCHECKED_CAST")
        return t.data as T
    }
}
