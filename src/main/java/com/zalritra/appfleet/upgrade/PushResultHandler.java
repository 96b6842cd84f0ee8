/*
 * Keeps one shared instance that tags the device with a sign through the push SDK and matches each
 * result to the latest request by sequence number. handle records the tag, clears the retry flag
 * and sends with a new sequence. onTagOperatorResult ignores older sequences, clears the tag on
 * success and resends once, with a fresh sequence, on the first failure. Both methods are
 * synchronized because they share sequence, pendingTag and retried.
 */
package com.zalritra.appfleet.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Tags the device with the user's sign for push; a failed tag operation is sent again once.
 */
public class PushResultHandler {
    private static final String TAG = "PushResultHandler";
    private static final PushResultHandler INSTANCE = new PushResultHandler();
    /**
     * Bumped before every setTags call, so only the newest request's result is acted on; a later
     * handle call makes the result of any earlier retry stale.
     */
    private int sequence;
    private String pendingTag;
    private boolean retried;

    public static PushResultHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void handle(Context context, String constellation) {
        if (context == null || TextUtils.isEmpty(constellation)) {
            return;
        }
        pendingTag = constellation;
        retried = false;
        JPushInterface.setTags(context, ++sequence, Collections.singleton(constellation));
    }

    public synchronized void onTagOperatorResult(Context context, JPushMessage message) {
        // A result for an older request, for example one superseded by a later handle call, is
        // ignored.
        if (message.getSequence() != sequence) {
            return;
        }
        if (message.getErrorCode() == 0) {
            Log.d(TAG, "tags set " + message.getTags());
            pendingTag = null;
        } else if (!retried && pendingTag != null) {
            retried = true;
            // The retry takes a new sequence, so its own result is the one matched next; a second
            // failure only logs.
            JPushInterface.setTags(context, ++sequence, Collections.singleton(pendingTag));
        } else {
            Log.e(TAG, "tag operation failed " + message.getErrorCode());
        }
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "check tag " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "alias " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Log.d(TAG, "mobile number " + message);
    }
}
