/*
 * Builds and caches a Retrofit ServiceApi whose base URL is read from ServerSetting under the
 * health key. The first getInstance call builds the client, and later calls reuse it. After
 * setInstanceNull clears the cache, the next call rebuilds the client and reads the setting again.
 */
package com.drasavia.health.control.utils.net

import android.content.Context

import com.drasavia.health.control.base.BaseApplication

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetorfitTools {
    companion object {//静态内部类实现单例
        private const val TIME = 15L
        @Volatile
        private var instance : ServiceApi? = null
        /**
         * A set cache is returned without locking; a null cache leads into the locked block, which
         * builds a client and stores it.
         */
        fun getInstance(context: Context): ServiceApi = instance ?:
        synchronized(this) {
            RetorfitTools().getSA(context).also { instance = it }
        }
        fun setInstanceNull(){
            instance = null
        }
    }
    /**
     * Each of the three timeouts is 15 seconds on its own. InterceptorConfig is added first, so
     * InterceptorLog sees the request that InterceptorConfig passes on.
     */
    private fun iniRetorfit(context: Context):Retrofit{
        val client = OkHttpClient()
            .newBuilder()
            .retryOnConnectionFailure(true)
            .readTimeout(TIME, TimeUnit.SECONDS)
            .connectTimeout(TIME, TimeUnit.SECONDS)
            .writeTimeout(TIME, TimeUnit.SECONDS)
            .addInterceptor(InterceptorConfig(context))//配置请求的基本参数
            .addInterceptor(InterceptorLog())//日志拦截器
            .build()
        return Retrofit.Builder()
            .client(client)
            .baseUrl(ServerSetting.get("health.url", if (BaseApplication.INSTANCE.isInDebugMode()){
                "https://api.health-service.example/health/"
            }else{
                "https://api.health-service.example/health/"
            }))
            .addConverterFactory(DataConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    private fun getSA(context: Context):ServiceApi = iniRetorfit(context).create(ServiceApi::class.java)
}
