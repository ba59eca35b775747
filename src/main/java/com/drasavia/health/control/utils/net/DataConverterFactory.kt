package com.drasavia.health.control.utils.net

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.drasavia.health.control.utils.GsonUtils
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Hands request bodies to BodyConverterRequest (encrypted) and replies to BodyConverterResponse
 * (decrypted), both with the app's single Gson.
 */
class DataConverterFactory : Converter.Factory() {

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                      methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        val gson = GsonUtils.INSTANCE
        return BodyConverterRequest(gson, gson.getAdapter(TypeToken.get(type)))
    }

    /**
     * type is the whole BaseData<X> of the ServiceApi method, and annotations are the method's own,
     * which BodyConverterResponse logs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val gson = GsonUtils.INSTANCE
        return BodyConverterResponse(gson, gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>, type, annotations as Array<Annotation>)
    }
}
