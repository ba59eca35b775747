/*
 * Checks whether another app is installed and launches it by package name through the
 * PackageManager.
 */
package com.drasavia.health.control.utils.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * 打开另一个已安装的应用
 * @param mPackageName 目标应用的包名
 */
class GoOtherAppUtil(private val mContext: Context, private val mPackageName: String) {

    /**
     * 目标应用是否已安装
     */
    fun checkPackInfo(): Boolean {
        // getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
        // false.
        return try {
            mContext.packageManager.getPackageInfo(mPackageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开目标应用的启动页；没有启动页时什么也不做
     */
    fun openPackage() {
        // The launch intent is null when the package is missing or has no launcher activity, and
        // the method then returns quietly.
        val intent = mContext.packageManager.getLaunchIntentForPackage(mPackageName) ?: return
        if (mContext !is Activity) {
            // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        mContext.startActivity(intent)
    }
}
