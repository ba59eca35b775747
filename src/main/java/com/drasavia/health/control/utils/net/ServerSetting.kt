package com.drasavia.health.control.utils.net

import java.io.File
import java.util.Properties

/**
 * The server the app talks to. The JVM property "health.server" may name a properties file with
 * health.url and platform.url (the two base URLs), request.keyset (the public hybrid keyset that
 * requests are encrypted with), reply.keyset (the AES-EAX keyset replies are decrypted with) and
 * oss.endpoint; a key it does not hold keeps the code's own value.
 */
object ServerSetting {
    private var loadedFrom: String? = null
    private var properties = Properties()

    @Synchronized
    fun get(key: String, default: String): String {
        val path = System.getProperty("health.server")
        if (path != loadedFrom) {
            properties = Properties()
            if (path != null) File(path).inputStream().use { properties.load(it) }
            loadedFrom = path
        }
        return properties.getProperty(key) ?: default
    }
}
