/*
 * Registers the current user with JPush: an alias from the stored user id, the phone number, and a
 * fixed set of tags.
 */
package com.drasavia.health.control.utils.help

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.drasavia.health.control.base.BaseApplication
import unnamed.SpUtil

object JGPushHelp {
    fun setAliasAndTags(context: Context) {
        val user=SpUtil.getUserInfo(context)

        if (user.pid <= 0) {
            // The second argument of each JPush call (1, 2, 3) is a sequence number that tells
            // their results apart. A pid of zero or below uses the shared alias "control_unknown";
            // otherwise pid 42 gives "control_42".
            JPushInterface.setAlias(context, 1, "control_unknown")
        } else {
            JPushInterface.setAlias(context, 1, "control_${user.pid}")
        }
        if (TextUtils.isEmpty(user.phone)) {
            // An empty phone number is still sent, as "".
            JPushInterface.setMobileNumber(context, 2, "")
        } else {
            JPushInterface.setMobileNumber(context, 2, user.phone)
        }
        val result = HashSet<String>()
        result.add("tag_app_control")
        result.add("tag_role_patient")
        result.add("tag_android")
        // The build mode decides between "tag_beta" and "tag_release", so the set always holds
        // four tags before filtering.
        if (BaseApplication.INSTANCE.isInDebugMode()) {
            result.add("tag_beta")
        } else {
            result.add("tag_release")
        }
        JPushInterface.setTags(context, 3, JPushInterface.filterValidTags(result))
    }
}
