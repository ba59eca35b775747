package com.drasavia.health.control.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.thirdPartyService.AgreeToUseLingDeActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.ThirdPartyServiceCode
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.utils.WXUtil

/**
 * Handles the "open/getAuthCode" reply for a partner mini program, the same way the H5 bridge in
 * BaseH5Activity does: an authorised user with a code opens the mini program, anyone else is sent
 * to the consent screen. [context] serves the request; [activity] opens the screens and shows the
 * loading dialog, so it should be the current Activity.
 */
class APIgetCodeObserver(
    private val user: UserInfoBean,
    context: Context,
    private val activity: Context
) : BaseObserver<ThirdPartyServiceCode>(context) {

    override fun onSuccess(data: BaseData<ThirdPartyServiceCode>) {
        val thirdPartyServiceCode = data.data
        if (thirdPartyServiceCode.hasAuth) {
            // An authorised reply without a code has nothing to open.
            val code = thirdPartyServiceCode.code
            if (code.isNullOrEmpty()) return
            (activity as? Activity)?.let { WXUtil.openMiniProgram(user, it, code) }
        } else {
            // 跳转用户同意
            activity.startActivity(Intent(activity, AgreeToUseLingDeActivity::class.java))
        }
    }

    override fun onBusinessFailure(code: String, msg: String) {
        (activity as? BaseActivity)?.showToast(msg)
    }

    override fun onFailure(e: Throwable, errorMsg: String) {
        (activity as? BaseActivity)?.showToast(errorMsg)
    }

    override fun onProgress(isLoading: Boolean) {
        if (isLoading) {
            (activity as? BaseActivity)?.showLoadingDialog(activity.getString(R.string.loading), true)
        } else {
            (activity as? BaseActivity)?.dismissLoadingDialog()
        }
    }
}
