/*
 * OkHttp interceptor that copies each request, adds decrypt, lang and token headers, and passes
 * the copy on.
 */
package com.drasavia.health.control.utils.net

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import unnamed.SpUtil
import java.io.IOException

class InterceptorConfig internal constructor(private val context: Context) : Interceptor {

    private val TAG = "ConfigInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read from SpUtil on every request, so a newly saved token applies to the
        // next call.
        val tolen = SpUtil.getTolen(context)

        val builder = chain.request().newBuilder()


        builder.addHeader("decrypt", "1")//解密
                .addHeader("lang", "0")//语言
                .addHeader("token", tolen)//用户
        return chain.proceed(builder.build())
    }
}
