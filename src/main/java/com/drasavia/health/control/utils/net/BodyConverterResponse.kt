/*
 * Retrofit response converter that decrypts the "data" field of a JSON reply and parses the result
 * into BaseData. The whole body is read as text, and data is decrypted with TinkUtil and
 * tokenised. The reply is then rebuilt so that Gson sees data as structured JSON, an empty value
 * or a plain string, each with a matching target type. Any failure falls back to parsing the
 * current text as BaseData<Any>. The finally block logs the first method annotation, so ann must
 * not be empty.
 */
package com.drasavia.health.control.utils.net

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.drasavia.health.control.utils.Jlog
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Converter
import java.lang.reflect.Type

class BodyConverterResponse<T>(private val gson: Gson, val adapter: TypeAdapter<T>, var type: Type, val ann: Array<Annotation>) : Converter<ResponseBody, BaseData<T>> {
    private val TAG = "BodyConverterResponse"

    override fun convert(value: ResponseBody): BaseData<T> {

        Jlog.i(TAG, "-\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193- Response -\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193--\u2193-")

        // string() consumes the body, so every later step works on this copy.
        var responseValue = value.string()
        // The converter serves every reply of its ServiceApi method, so a fallback type is kept
        // for this reply only.
        var replyType = type
        try {
            val jsonObject = JSONObject(responseValue)//返回值
            val valueStr = jsonObject.optString("data")

            val decryptedResponse = TinkUtil.decrypt(valueStr, "")//解密的返回

            // nextValue yields a JSONObject or JSONArray for structured data, and a String,
            // Number, Boolean or JSONObject.NULL otherwise.
            val nextValue = JSONTokener(decryptedResponse).nextValue()

            if (nextValue is JSONArray || nextValue is JSONObject) {//data是对象/集合
                val putOpt: JSONObject
                responseValue = if (nextValue is JSONArray) {
                    putOpt = jsonObject.putOpt("data", JSONArray(decryptedResponse))
                    putOpt.toString()
                } else {
                    putOpt = jsonObject.putOpt("data", JSONObject(decryptedResponse))
                    putOpt.toString()
                }

            } else {
                // Empty markers set data to "" when the declared type is BaseData<String>, and to
                // null otherwise. org.json's put with null removes the key, so Gson leaves data
                // null.
                if (decryptedResponse == "{}" || decryptedResponse == "[]" || decryptedResponse == "null" || TextUtils.isEmpty(decryptedResponse) || TextUtils.isEmpty(valueStr)) {
                    Jlog.e(TAG, "data为空")
                    if (type == object :
                            TypeToken<BaseData<String>>() {

                            }.type) {
                        jsonObject.put("data", "")
                    } else {
                        jsonObject.put("data", null)
                    }
                    responseValue = jsonObject.toString()


                } else {
                    // A scalar is stored back as a JSON string and parsed as BaseData<Any>, e.g.
                    // decrypted "5" arrives as data "5".
                    jsonObject.put("data", decryptedResponse)
                    responseValue = jsonObject.toString()
                    replyType = object :
                            TypeToken<BaseData<Any>>() {

                            }.type
                }

            }

            Jlog.i(TAG, "Response Decrypted ->" + jsonObject)
            return gson.fromJson<BaseData<T>>(responseValue, replyType);

        } catch (e: Exception) {
            // Non-JSON bodies and decryption errors land here. responseValue may still be the
            // original text, and it is parsed as BaseData<Any>.
            Jlog.e(TAG,"数据处理失败(local)",e)//处理数据处理失败T的情况type = Object
            replyType = object :
                    TypeToken<BaseData<Any>>() {

                    }.type
            return gson.fromJson<BaseData<T>>(responseValue, replyType);
        } finally {
            Jlog.i(TAG, "Response API ->" + ann[0])//返回地址
            Jlog.i(TAG, "-\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191- Response -\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191--\u2191-")
        }

    }
}
