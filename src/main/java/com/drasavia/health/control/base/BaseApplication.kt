package com.drasavia.health.control.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.drasavia.health.control.utils.others.base.CommonApplication
import unnamed.SpUtil

/**
 * The app's Application: opens the stored settings before any screen reads them and creates the
 * notification channels that pushes are posted to.
 */
class BaseApplication : CommonApplication() {

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        SpUtil.init(this)
        createNotificationChannels()
    }

    /** A debuggable build (android:debuggable in the manifest). */
    fun isInDebugMode(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** notifition_1 is urgent, notifition_2 rings, notifition_3 only lights (see PushNotification). */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel("notifition_1", "重要通知", NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(NotificationChannel("notifition_2", "消息通知", NotificationManager.IMPORTANCE_DEFAULT))
        manager.createNotificationChannel(NotificationChannel("notifition_3", "其他通知", NotificationManager.IMPORTANCE_LOW))
    }

    companion object {
        lateinit var INSTANCE: BaseApplication
    }
}
