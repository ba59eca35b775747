/*
 * Validates mobile phone numbers against an anchored 11-digit pattern.
 */
package com.drasavia.health.control.utils.utils

/**
 * 常用的正则校验
 */
object RegularExpUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    fun isMobile(phone: String?): Boolean {
        // Null or empty returns false before matching, and matches requires the whole string to
        // fit.
        if (phone.isNullOrEmpty()) return false
        return MOBILE.matches(phone)
    }
}
