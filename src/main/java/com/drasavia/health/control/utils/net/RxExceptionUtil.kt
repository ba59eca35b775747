/*
 * Maps an exception to a user-facing message by its type.
 */
package com.drasavia.health.control.utils.net

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request's transport or parse error into the message shown to the user.
 */
object RxExceptionUtil {
    /**
     * Branches are tried in order, and the first match wins. For example, HttpException with code
     * 404 gives "服务器错误 404", and an unmatched type falls through to the last branch with its own
     * message.
     */
    fun exceptionHandler(e: Throwable): String = when (e) {
        is SocketTimeoutException, is InterruptedIOException -> "网络连接超时，请稍后重试"
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is HttpException -> "服务器错误 ${e.code()}"
        is JsonParseException, is JSONException, is ParseException, is ClassCastException -> "数据解析错误"
        else -> "未知错误：${e.message}"
    }
}
