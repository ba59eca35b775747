/*
 * Retrofit request converter that sends every body as JSON-typed text. Map values are serialized
 * with GsonUtils, encrypted through TinkUtil and sent as the encrypted string. Any other value is
 * sent as its toString() output without encryption.
 */
package com.drasavia.health.control.utils.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Converter

class BodyConverterRequest<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {
    private val TAG = "BodyConverterRequest"
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()

    override fun convert(value: T?): RequestBody {

        if (value is MutableMap<*, *>) {//Encrypted request of type Map

            val uncodeStr = GsonUtils.INSTANCE.toJson(value)//请求参数
            val encryptedRequest = TinkUtil.encrypt(uncodeStr, "")//加密的请求
            Jlog.i(TAG, "请求参数->" + " 未加密：" + uncodeStr + "  \t\t加密：" + encryptedRequest)
            return RequestBody.create(MEDIA_TYPE, encryptedRequest)//String类型的请求

        } else {//Unencrypted  request
            Jlog.e(TAG, "Unencrypted  Request -> " + value.toString())

            // A null value is sent as the text "null", because toString() on a null reference
            // returns that.
            return RequestBody.create(MEDIA_TYPE, value.toString())//String类型的请求
        }
    }
}
