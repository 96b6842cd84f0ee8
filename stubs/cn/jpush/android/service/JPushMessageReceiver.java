/*
 * Stand-in for JPush's receiver base (cn.jpush.android.service.JPushMessageReceiver, not served):
 * takes the push service's broadcast (extras "operation" and "message") and calls the matching
 * callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String operation = String.valueOf(intent.getStringExtra("operation"));
        Object message = intent.getSerializableExtra("message");
        switch (operation) {
            case "tag":
                onTagOperatorResult(context, (JPushMessage) message);
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, (JPushMessage) message);
                break;
            case "alias":
                onAliasOperatorResult(context, (JPushMessage) message);
                break;
            case "mobile_number":
                onMobileNumberOperatorResult(context, (JPushMessage) message);
                break;
            case "notification_arrived":
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case "notification_opened":
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case "notification_dismissed":
                onNotifyMessageDismiss(context, (NotificationMessage) message);
                break;
            case "custom":
                onMessage(context, (CustomMessage) message);
                break;
            case "command":
                onCommandResult(context, (CmdMessage) message);
                break;
            case "register":
                onRegister(context, intent.getStringExtra("registrationId"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "multi_action":
                onMultiActionClicked(context, intent);
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
