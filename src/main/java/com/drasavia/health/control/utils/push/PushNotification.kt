/*
 * Builds and posts status bar notifications that share one look: brand color, app icon, the title
 * repeated as ticker, a content intent and a group key. notify builds a single notification and
 * may post it, createGroupNotify always posts a group summary for a group name, and cancel removes
 * a posted notification by id. Posting reuses the caller's id, so a later notification with the
 * same id replaces the earlier one.
 */
package com.drasavia.health.control.utils.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.drasavia.health.control.R

/**
 * 弹出通知栏处理
 */
class PushNotification {

    private val mContext: Context
    private val mNm: NotificationManager

    constructor(context: Context) {
        this.mContext = context
        mNm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * 弹出通知栏
     */
    fun notify(
        needNotify: Boolean,
        groupName: String?,
        title: String?,
        contentText: String?,
        id: Int,
        intent: PendingIntent?,
        channelId: String?,
        onGoing: Boolean,
        autoCancel: Boolean
    ):Notification {

        val defaults: Int
        val priority: Int
        // These channel ids change behavior only before Android 8.0, where defaults and priority
        // come from here. On 8.0 and later the channel's own settings govern sound and importance.
        // For example, a null channelId lands in else and gives DEFAULT_ALL and PRIORITY_MAX on
        // older devices.
        when (channelId) {
            "notifition_2" -> {
                defaults = 1 //DEFAULT_SOUND
                priority = NotificationCompat.PRIORITY_DEFAULT
            }
            "notifition_3" -> {
                defaults = 4 //DEFAULT_LIGHTS
                priority = NotificationCompat.PRIORITY_DEFAULT
            }
            else -> {
                defaults = NotificationCompat.DEFAULT_ALL
                priority = NotificationCompat.PRIORITY_MAX
            }
        }
        val n: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0 以上
            n = NotificationCompat.Builder(mContext, channelId ?: "notifition_1").apply {
                setColor(ContextCompat.getColor(mContext, R.color.c1))
                setSmallIcon(R.mipmap.logo_push) //App的Logo
                setContentTitle(title)
                setTicker(title)
                setContentText(contentText)
                setContentIntent(intent)
                setAutoCancel(autoCancel)
                setOngoing(onGoing)
                setGroup(groupName)
            }.build()
            // With needNotify false the notification is only built and returned, and posting is
            // left to the caller.
            if (needNotify) mNm.notify(id, n)
        } else {
            //android 8.0 以下
            n = NotificationCompat.Builder(mContext).apply {
                setPriority(priority)
                setDefaults(defaults)
                setColor(ContextCompat.getColor(mContext, R.color.c1))
                setSmallIcon(R.mipmap.logo_push) //App的Logo
                setContentTitle(title)
                setTicker(title)
                setContentText(contentText)
                setContentIntent(intent)
                setAutoCancel(autoCancel)
                setOngoing(onGoing)
                setGroup(groupName)
            }.build()

            if (needNotify) mNm.notify(id, n)
        }
        return n
    }

    fun createGroupNotify(
        groupName: String,
        id: Int,
        title: String?,
        contentText: String?,
        intent: PendingIntent?,
        channelId: String?,
        onGoing: Boolean,
        autoCancel: Boolean
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0 以上
            val n = NotificationCompat.Builder(mContext, channelId ?: "notifition_3").apply {
                setColor(ContextCompat.getColor(mContext, R.color.c1))
                setSmallIcon(R.mipmap.logo_push) //App的Logo
                setContentTitle(title)
                setTicker(title)
                setContentText(contentText)
                setContentIntent(intent)
                setAutoCancel(autoCancel)
                setOngoing(onGoing)
                setGroup(groupName)
                setGroupSummary(true)
            }.build()
            mNm.notify(id, n);
        } else {
            //android 8.0 以下
            val n = NotificationCompat.Builder(mContext).apply {
                setColor(ContextCompat.getColor(mContext, R.color.c1))
                setSmallIcon(R.mipmap.logo_push) //App的Logo
                setContentTitle(title)
                setTicker(title)
                setContentText(contentText)
                setContentIntent(intent)
                setAutoCancel(autoCancel)
                setOngoing(onGoing)
                setGroup(groupName)
                setGroupSummary(true)
            }.build()
            mNm.notify(id, n);
        }
    }


    companion object {
        /**
         * 撤销通知
         */
        fun cancel(context: Context, id: Int) {
            // Fetches its own NotificationManager, so it can be called without an instance. The id
            // must match the one used in notify or createGroupNotify.
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 撤销通知
            nm.cancel(id)
        }
    }
}
