/*
 * Reads this app's version from PackageManager and maps a lookup failure to an empty name or 0.
 */
package com.drasavia.health.control.utils.others

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * 本应用的版本信息
 */
object PackageUtils {

    /**
     * 版本名，例如 "1.2.0"；读取失败时为 ""
     */
    fun getVersionName(context: Context): String {
        return try {
            // Flags 0 are enough because only the version fields are read. A null versionName also
            // becomes "".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 版本号；读取失败时为 0
     */
    fun getVersionCode(context: Context): Long {
        return try {
            // PackageInfoCompat returns the long version code on newer platforms and the int
            // versionCode on older ones.
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }
}
