/*
 * Receives JPush callbacks and turns custom messages into local notifications; the tag, alias,
 * mobile-number, notification-arrived and notification-opened callbacks only log. onMessage parses
 * the message body as JSON into PushMessageBean and picks a target activity from pushType. It
 * wraps that activity in a PendingIntent keyed by pushId and picks a channel from pushLevel. It
 * then posts a group entry and the single notification through one PushNotification kept on the
 * receiver instance.
 */
package com.drasavia.health.control.receiver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.drasavia.health.control.activity.aiaf.AiAF3Activity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.information.InfomationH5AndVideoActivity
import com.drasavia.health.control.activity.message.ChatActivity
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.push.PushNotification

class JPushReceiver : JPushMessageReceiver() {
    companion object {
        const val TAG = "JPushReceiver"
    }

    /**
     * 标签事件回调
     */
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // A null message is ignored silently, as in each logging callback below.
        if (jPushMessage == null) return
        Jlog.i(TAG, "标签回调 $jPushMessage")
    }

    /**
     * 别名事件回调
     */
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        if (jPushMessage == null) return
        Jlog.i(TAG, "别名回调 $jPushMessage")
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        if (jPushMessage == null) return
        Jlog.i(TAG, "手机号回调 $jPushMessage")
    }


    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        if (message == null) return
        Jlog.i(TAG, "收到通知回调 " + message)
    }

    /**
     * Created on the first onMessage call that passes parsing, then reused by later calls on the
     * same receiver instance; nothing else sets it.
     */
    var mMqttPushNotification: PushNotification? = null

    /**
     * 收到自定义消息回调
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        // Both are required here: context builds the intents and the PushNotification, and message
        // carries the JSON body.
        if (message == null || context == null) return
        Jlog.i(TAG, "收到自定义消息回调  $message")
        if (TextUtils.isEmpty(message.message)) {
            Jlog.e(TAG, "pushMessage 为空")
            return
        }
        val jsonStr = message.message
        // If the parse gives null, the method stops at the check below, so no notification is
        // posted for that push.
        val pushBean = GsonUtils.INSTANCE.fromJson(jsonStr, PushMessageBean::class.java)
        if (pushBean == null) {
            Jlog.e(TAG, "pushMessage 转json异常")
            return
        }
        var intent: Intent? = null
        // Types 2 and 10 both open ChatActivity, 5 opens an information page and 9 opens
        // AiAF3Activity; any other type leaves intent null, yet a notification is still posted
        // below with a null pendingIntent.
        when (pushBean.pushType) {
            2 -> {
                //闪信
                intent = Intent(context, ChatActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            5 -> {
                //资讯
                if (pushBean.informationPid <= 0) {
                    intent = Intent(context, ShowH5Activity::class.java);
                    intent.putExtra("title", pushBean.pushTitle)
                    intent.putExtra("link", pushBean.linkH5)
                    intent.putExtra("shareLink", pushBean.linkH5)
                    intent.putExtra("content", "")
                    intent.putExtra("canShare", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // With a positive id, an empty linkH5 drops the whole push: no intent is built
                    // and no notification is posted.
                    if (TextUtils.isEmpty(pushBean.linkH5))
                        return
                    intent = Intent(context, InfomationH5AndVideoActivity::class.java)
                    intent.putExtra("canShare", true)
                    intent.putExtra("position", -1)
                    intent.putExtra("data", "")
                    intent.putExtra("infomationPid", pushBean.informationPid)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            9 -> {
                //分析
                intent = Intent(context, AiAF3Activity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            10 -> {
                //咨询
                intent = Intent(context, ChatActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        //android 推送
        var pendingIntent: PendingIntent? = null
        // pushId.toInt() keeps only the low 32 bits of the Long, so ids that differ by a multiple
        // of 2^32 share a request code and a notification id.
        if (intent != null) {
            // Each push's id is its request code, so FLAG_UPDATE_CURRENT never replaces the extras
            // of another push's notification. FLAG_IMMUTABLE is required from Android 12 on.
            pendingIntent =
                PendingIntent.getActivity(
                    context,
                    pushBean.pushId.toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        }
        // For example, pushLevel 1 gives notifition_1 and 2 gives notifition_2, while 0, 3 or any
        // other value falls back to notifition_3.
        val channelId = when (pushBean.pushLevel) {
            1 -> "notifition_1"
            2 -> "notifition_2"
            else -> "notifition_3"
        }
        if (mMqttPushNotification == null)
            mMqttPushNotification = PushNotification(context)
        // Called before notify with the same group key, for example msg_group_5 for pushType 5,
        // and always on notifition_3 whatever pushLevel was.
        mMqttPushNotification!!.createGroupNotify(
            "msg_group_" + pushBean.pushType,
            pushBean.pushType,
            pushBean.pushTitle,
            pushBean.pushContent,
            pendingIntent,
            "notifition_3",
            false,
            true
        )
        // The notification id equals the PendingIntent request code, so a later push with the same
        // pushId shares both with this one.
        mMqttPushNotification!!.notify(
            true,
            "msg_group_" + pushBean.pushType,
            pushBean.pushTitle,
            pushBean.pushContent,
            pushBean.pushId.toInt(),
            pendingIntent,
            channelId,
            false,
            true
        )

    }

    /**
     * The superclass handling runs before the null check, so it also receives a null message.
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        if (message == null) return
        Jlog.i(TAG, "onNotifyMessageOpened  $message")
    }


}
