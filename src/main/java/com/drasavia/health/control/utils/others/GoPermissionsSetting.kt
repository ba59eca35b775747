/*
 * Opens this app's details page in system settings, falling back to the settings home screen.
 */
package com.drasavia.health.control.utils.others

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.drasavia.health.control.utils.Jlog

/**
 * 跳转到本应用的权限设置页（系统的应用详情页），用于权限被永久拒绝后让用户手动开启。
 */
class GoPermissionsSetting(private val mContext: Context) {

    fun jumpPermissionPage() {
        // The package URI points the intent at this app's own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", mContext.packageName, null))
        // A non-Activity context has no task to start into, so NEW_TASK is required.
        if (mContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 个别系统没有应用详情页，退到系统设置首页
            Jlog.e("GoPermissionsSetting", "打开应用详情页失败", e)
            val settings = Intent(Settings.ACTION_SETTINGS)
            if (mContext !is Activity) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If this start also fails, the exception reaches the caller.
            mContext.startActivity(settings)
        }
    }
}
