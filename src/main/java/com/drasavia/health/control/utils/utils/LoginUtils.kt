/*
 * Derives the login state from whether a stored token is non-empty, and sends the user to the
 * login screen when a caller needs a logged-in user.
 */
package com.drasavia.health.control.utils.utils

import android.content.Context
import com.drasavia.health.control.activity.login.LoginActivity
import com.drasavia.health.control.base.BaseApplication
import unnamed.SpUtil

/**
 * 是否已登录：登录成功时保存 token，退出登录或登录过期时清除
 */
fun isLogin(): Boolean = SpUtil.getTolen(BaseApplication.INSTANCE).isNotEmpty()

/**
 * 已登录返回 true；未登录时打开登录页并返回 false
 */
fun Context.isLoginGo(): Boolean {
    if (isLogin()) return true
    goLoginActivity()
    return false
}

/**
 * 打开登录页
 */
fun Context.goLoginActivity() {
    LoginActivity.goIntent(this)
}
