/*
 * Encrypts outgoing text and decrypts incoming text with Google Tink, each call parsing its keyset
 * from JSON. encrypt takes the JSON from ServerSetting.get under request.keyset, with an inline
 * public hybrid keyset as the default, and returns Base64 ciphertext. decrypt does the same under
 * reply.keyset with a symmetric AEAD keyset and undoes the Base64 first. Both log and swallow
 * every exception and return an empty string, so a failed decrypt looks like empty plaintext.
 */
package com.drasavia.health.control.utils.net

import android.content.Context
import android.text.TextUtils
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.JsonKeysetReader
import com.google.crypto.tink.aead.AeadFactory
import com.google.crypto.tink.config.TinkConfig
import com.google.crypto.tink.hybrid.HybridEncryptFactory
import com.google.crypto.tink.subtle.Base64
import com.drasavia.health.control.utils.Jlog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object TinkUtil {
    private val TAG = "TinkUtil"

    fun encrypt(clearText: String, associatedData: String): String {
        var ret = ""
        try {
            // Registration runs on every call and must come before getPrimitive, which needs the
            // key managers it installs.
            TinkConfig.register()
            val keysetHandle = CleartextKeysetHandle.read(
                JsonKeysetReader.withString(ServerSetting.get("request.keyset", "{\"primaryKeyId\": 1310179752, " +
                        " \"key\": [{\"keyData\": {\"typeUrl\": \"type.googleapis.com/google.crypto.tink.EciesAeadHkdfPublicKey\"," +
                        "\"keyMaterialType\": \"ASYMMETRIC_PUBLIC\"," +
                        "\"value\": \"ElwKBAgCEAMSUhJQCjh0eXBlLmdvb2dsZWFwaXMuY29tL2dvb2dsZS5jcnlwdG8udGluay5BZXNDdHJIbWFjQWVhZEtleRISCgYKAggQEBASCAoECAMQEBAgGAEYARogcD3a/cq3clA68b7HKaQY8mSaknop/S+LZw39TjyZ8w8iIFi+HekmnaVhQaX/5hSpeAPyHhiCEJdz0Hf0hvsTE0n0\"" +
                        "}," +
                        "\"outputPrefixType\": \"TINK\"," +
                        "\"keyId\":1310179752," +
                        "\"status\": \"ENABLED\"}]}"))
            )

            // The keyset holds only an ECIES public key, so this side can encrypt but never
            // decrypt what it produced.
            val hybridEncrypt = HybridEncryptFactory.getPrimitive(keysetHandle)
            // Kotlin's toByteArray defaults to UTF-8 for both the text and the associated data,
            // which the receiver must match byte for byte.
            val ciphertext = hybridEncrypt.encrypt(clearText.toByteArray(), associatedData.toByteArray())
            ret = Base64.encode(ciphertext)
        } catch (e: Exception) {
            Jlog.e(TAG, "encrypt fail and $e")
        }
        return ret
    }


    fun decrypt(cipherText: String, associatedData: String): String {
        // Empty input returns before Tink is touched; null cannot reach here because the parameter
        // type is non-null.
        if (TextUtils.isEmpty(cipherText)) return ""
        var ret = ""
        try {
            TinkConfig.register()
            val keysetHandle = CleartextKeysetHandle.read(
                JsonKeysetReader.withString(ServerSetting.get("reply.keyset",
                    "{\"primaryKeyId\": 62010464," +
                            "\"key\": [{\"keyData\": { " +
                            "\"typeUrl\": \"type.googleapis.com/google.crypto.tink.AesEaxKey\"," +
                            "\"keyMaterialType\": \"SYMMETRIC\"," +
                            "\"value\": \"<AES_EAX_KEY_VALUE>\"" +
                        "}," +
                            "\"outputPrefixType\": \"TINK\"," +
                            "\"keyId\": 62010464," +
                            "\"status\": \"ENABLED\"" +
                            "}]" +
                            "}")
                )
            )

            val aead = AeadFactory.getPrimitive(keysetHandle)
            // Throws, caught below, if the Base64 text, the key or the associated data differ from
            // those that produced the ciphertext.
            val plaintext: ByteArray =
                aead.decrypt(Base64.decode(cipherText), associatedData.toByteArray())
            ret = String(plaintext)
        } catch (e: Exception) {
            Jlog.e(TAG, "decrypt  fail（$cipherText） and $e")
        }
        return ret
    }

     /**
      * Lines are joined without separators, so the asset's newlines are dropped; an IOException
      * returns whatever was read so far, possibly nothing.
      */
     private  fun getJson(fileName: String, context: Context): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try {
            //获取assets资源管理器
            val assetManager = context.getAssets()
            //通过管理器打开文件并读取
            val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName)
            ))
            var line: String? = bf.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bf.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
