/*
 * Subclasses the JPush receiver, logging most SDK callbacks and forwarding a few of them. Tapping
 * a notification starts MainActivity, passing the notification's title and content as extras. Tag,
 * check-tag, alias and mobile-number results go first to the PushResultHandler singleton and then
 * to the base implementation. Custom messages are logged and handed to handleCustomMessage, whose
 * body is empty. Notification buttons, registration, connection and command results only produce
 * log lines.
 */
package com.zalritra.appfleet.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.zalritra.appfleet.upgrade.PushResultHandler
import com.zalritra.appfleet.ui.MainActivity

class PushMessageReceiver : JPushMessageReceiver() {

    private val tag = "PushMessageReceiver"

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(tag, "[onMessage] $customMessage")
        // handleCustomMessage has an empty body, so the log line above is the only visible effect.
        handleCustomMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(tag, "[onNotifyMessageOpened] $message")
        try {
            val intent = Intent(context, MainActivity::class.java)
            val bundle = Bundle()
            // Title and content are stored under these JPush-prefixed key strings, and any reader
            // in MainActivity must use the same strings.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
                message.notificationTitle)
            bundle.putString("cn.jpush.android.ALERT",
                message.notificationContent)
            intent.putExtras(bundle)
            // NEW_TASK is required when starting an activity from a non-Activity Context such as
            // this receiver's; CLEAR_TOP finishes activities above an existing MainActivity in its
            // task.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            // A failed launch is logged instead of rethrown, so the receiver callback returns
            // normally.
            Log.e(tag, "[onNotifyMessageOpened] starting MainActivity failed", e)
        }
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(tag, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The !! throws if the intent has no extras bundle; a bundle without the key yields null,
        // which the check below handles.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        if (nActionExtra == null) {
            Log.d(tag, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        when {
            nActionExtra == "my_extra1" -> {
                Log.e(tag, "[onMultiActionClicked] 用户点击通知栏按钮一")
            }
            nActionExtra == "my_extra2" -> {
                Log.e(tag, "[onMultiActionClicked] 用户点击通知栏按钮二")
            }
            nActionExtra == "my_extra3" -> {
                Log.e(tag, "[onMultiActionClicked] 用户点击通知栏按钮三")
            }
            else -> {
                Log.e(tag, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
            }
        }
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(tag, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Log.e(tag, "[onNotifyMessageDismiss] $message")
    }

    /**
     * The registration id is only logged here, not kept.
     */
    override fun onRegister(context: Context, registrationId: String) {
        Log.e(tag, "[onRegister] $registrationId")
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(tag, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(tag, "[onCommandResult] $cmdMessage")
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // The handler sees each result before the base class; the same order holds in the three
        // overrides below.
        PushResultHandler.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        PushResultHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        PushResultHandler.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(
        context: Context,
        jPushMessage: JPushMessage
    ) {
        PushResultHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    // Custom messages are currently not processed
    private fun handleCustomMessage(context: Context?, customMessage: CustomMessage?) {
    }
}
