/*
 * Logs each outgoing request, then reads the full response body and returns a copy of the response
 * that carries a fresh body with the same content and media type.
 */
package com.drasavia.health.control.utils.net

import com.drasavia.health.control.utils.Jlog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class InterceptorLog internal constructor(val token: String="") : Interceptor {
    private val TAG = "LogInterceptor"
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Jlog.i(TAG, request.toString())

        val response = chain.proceed(chain.request())
        val mediaType = response.body?.contentType()
        // Reading the body drains it; the rebuilt body below lets later readers get the content
        // again.
        val content = response.body!!.string()

        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))//返回真实的返回
                .build()
    }
}
