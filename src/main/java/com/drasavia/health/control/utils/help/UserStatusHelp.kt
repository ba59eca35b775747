/*
 * Starts and ends user sessions. login stores the reply's flag, token and pid, clears the two
 * cached Retrofit tool instances and opens the main screen. loginOut signs off analytics, clears
 * stored user data, closes activities, clears the same instances and opens the login screen.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import com.drasavia.health.control.activity.MainHealthWayActivity
import com.drasavia.health.control.activity.login.LoginActivity
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.data.UserLoginBean
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.utils.AppManager
import com.umeng.analytics.MobclickAgent
import unnamed.SpUtil

object UserStatusHelp {

    fun login(context: Context, userLoginBean: UserLoginBean) {
        SpUtil.setHealthFirst(context, userLoginBean.typeFlag)
        SpUtil.saveToken(context, userLoginBean.token)
        SpUtil.saveUserInfo(context, UserInfoBean(pid = userLoginBean.pid))
        // Both instances are cleared only after the token and user info are saved, and before the
        // main screen is opened with argument 1.
        RetorfitTools.setInstanceNull()
        RetorfitToolsMAFA.setInstanceNull()

        MainHealthWayActivity.goIntent(context, 1)
    }

    fun loginOut(context: Context) {
        MobclickAgent.onProfileSignOff()
        SpUtil.clearUserInfo(context)
        // AppManager's terminateAllActivity runs before LoginActivity is started, so the login
        // screen is launched last.
        AppManager.getInstance().terminateAllActivity()
        RetorfitTools.setInstanceNull()
        RetorfitToolsMAFA.setInstanceNull()
        LoginActivity.goIntent(context)
    }
}
