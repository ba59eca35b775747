/*
 * Base fragment that forwards dialogs, loading indicators and user info to its host BaseActivity.
 * When the host is missing or not a BaseActivity, the dialog and loading calls do nothing, while
 * getUser falls back to SpUtil with mContext.
 */
package com.drasavia.health.control.base

import android.content.DialogInterface

import com.gyf.immersionbar.ImmersionBar
import com.drasavia.health.control.R
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.others.base.BaseSupportFragment

import unnamed.SpUtil

abstract class BaseFragment : BaseSupportFragment() {
    val TAG = javaClass.name
    /**
     * Needs an attached BaseActivity host whose setActivityTheme has run; a missing host fails the
     * non-null assertion and another activity type fails the cast.
     */
    val immersionBar: ImmersionBar
        get() = (activity as BaseActivity?)!!.mImmersionBar

    fun showAlertDialog(
        title: String, message: String, sure: String?, cancel: String?,
        yes: DialogInterface.OnClickListener?, no: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        if (activity is BaseActivity) {
            (activity as BaseActivity?)!!.showAlertDialog(
                title,
                message,
                sure,
                cancel,
                yes,
                no,
                cancelable
            )
        }
    }

    /**
     * The host's copy is loaded in its setActivityTheme, so it reflects SpUtil at that moment
     * rather than at this call.
     */
    fun getUser(): UserInfoBean {
        return if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)!!.mUserInfo
        } else {
            SpUtil.getUserInfo(mContext)
        }
    }

    fun showLoadingDialog(status: Boolean) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)!!.showLoadingDialog(status)
        }
    }

    /**
     * Shows the default loading text with the dialog dismissable.
     */
    fun showLoadingDialog() {//默认可以取消
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)!!.showLoadingDialog(getString(R.string.loading), true)
        }
    }

    fun showLoadingDialog(msg: String, candismiss: Boolean) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)!!.showLoadingDialog(msg,candismiss)
        }
    }

    fun dismissLoadingDialog() {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)!!.dismissLoadingDialog()
        }
    }

    /** 实现back键功能 */
    open fun onBackPressed(): Boolean {
        return false
    }
}
