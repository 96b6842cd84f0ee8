/*
 * Stand-in for the JPush SDK entry (cn.jpush.android.api.JPushInterface, not served): keeps the
 * device's tags and reports each tag operation to the app's JPushMessageReceiver (the receiver
 * declared for ACTION_RECEIVE_MESSAGE), as the push service does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static boolean debug;
    private static Context appContext;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debug) {
            Log.d("JPushInterface", "init");
        }
    }

    /** Replaces the tags; the result arrives as onTagOperatorResult (errorCode 6001 before init). */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        if (appContext == null) {
            message.setErrorCode(6001);
        } else {
            synchronized (TAGS) {
                TAGS.clear();
                TAGS.addAll(tags);
                message.setTags(new LinkedHashSet<>(TAGS));
            }
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("operation", "tag");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
