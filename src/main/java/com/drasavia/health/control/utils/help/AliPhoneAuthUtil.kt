/*
 * Calls report back only through the listener. Of its four methods, only onLoadingVisiable and
 * onErrorMsg are ever invoked here.
 */
package com.drasavia.health.control.utils.help

import android.app.Activity
import android.content.Context
import com.drasavia.health.control.utils.Jlog

/**
 * 本机号码一键登录。
 * 一键登录要由运营商网关认证本机 SIM 卡号码，这个构建没有接入号码认证服务，所以
 * checkCanFastLogin() 总是返回 false，调用方停留在普通登录方式；startFastLogin() 只通过
 * onErrorMsg 告知无法一键登录，不会回调 onTokenSuccess。
 */
class AliPhoneAuthUtil(
    private val mActivity: Activity,
    private val mContext: Context,
    private val mListener: AliPhoneAuthUtilListener
) {
    companion object {
        private const val TAG = "AliPhoneAuthUtil"
    }

    /**
     * 当前环境是否可以使用一键登录
     */
    fun checkCanFastLogin(): Boolean {
        Jlog.i(TAG, "一键登录不可用：未接入本机号码认证")
        return false
    }

    /**
     * 拉起一键登录
     */
    fun startFastLogin() {
        // Loading is hidden before the error is reported, so the caller's spinner does not stay up
        // behind the message.
        mListener.onLoadingVisiable(false)
        mListener.onErrorMsg("当前环境不支持本机号码一键登录，请使用其他方式登录")
    }

    /**
     * Nothing in this class calls onTokenFailed or onTokenSuccess.
     */
    interface AliPhoneAuthUtilListener {
        fun onErrorMsg(msg: String)
        fun onTokenFailed(msg: String)
        fun onLoadingVisiable(visiable: Boolean)
        fun onTokenSuccess(token: String)
    }
}
