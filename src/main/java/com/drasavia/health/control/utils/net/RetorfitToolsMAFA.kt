/*
 * Builds and caches a Retrofit ServiceApi whose base URL is read from ServerSetting under the
 * platform key. The instance is built on the first getInstance call and reused until
 * setInstanceNull clears it. After that, the next call reads the setting again.
 */
package com.drasavia.health.control.utils.net

import android.content.Context

import com.drasavia.health.control.base.BaseApplication

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetorfitToolsMAFA {
    companion object {//静态内部类实现单例
        private const val TIME = 15L
        @Volatile
        private var instance : ServiceApi? = null
        /**
         * A null cache leads into the block locked on the companion, which builds a client and
         * stores it; a set cache is returned with no locking.
         */
        fun getInstance(context: Context): ServiceApi = instance ?:
        synchronized(this) {
            RetorfitToolsMAFA().getSA(context).also { instance = it }
        }
        fun setInstanceNull(){
            instance = null
        }
    }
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
            .baseUrl(ServerSetting.get("platform.url", if (BaseApplication.INSTANCE.isInDebugMode()){
                "https://api.health-service.example/main/"
            }else{
                "https://api.health-service.example/main/"
            }))
            .addConverterFactory(DataConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    private fun getSA(context: Context):ServiceApi = iniRetorfit(context).create(ServiceApi::class.java)
}
