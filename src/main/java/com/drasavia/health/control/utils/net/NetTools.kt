/*
 * Builds a GET URL by joining map entries as key=value pairs separated by & and appending them
 * after ?, encrypted by default.
 */
package com.drasavia.health.control.utils.net

import com.drasavia.health.control.utils.Jlog

fun mergeGetUrl(url: String, map: Map<String, Any?>? = null, needEncrypt: Boolean = true): String {

    val stringBuilder = StringBuilder()
    // A null map returns url with no ? added.
    if (map == null) {//map为null
        return url
    }
    // For example, url "a" with {x=1, y=2} gives "a?x=1&y=2" when needEncrypt is false. Values are
    // not URL-encoded, and a null value becomes "null".
    var i = 0
    for ((key, value) in map!!) {
        i++
        stringBuilder.append(key).append("=").append(value)
        // i counts the entries, so & follows every entry except the last.
        if (map.size != i) {
            stringBuilder.append("&")
        }
    }
    Jlog.i("mergeGetUrl", "Get 请求 url：$url" + "       parameter：" + stringBuilder)
    if (needEncrypt) {
        val parameter = stringBuilder.toString()

        return url + "?" + TinkUtil.encrypt(parameter, "")
    } else {
        return url + "?" + stringBuilder
    }
}
