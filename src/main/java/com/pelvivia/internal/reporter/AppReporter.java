/*
 * Forwards app-level failures to the main client and counts them through SelfReporter. ANRs are
 * forwarded whenever a context and a non-empty message are given. Crashes are throttled by a
 * timestamp in global preferences, so at most one crash is reported per minute, and the client's
 * queue is then sent at once.
 */
package com.pelvivia.internal.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbLogger;

import java.util.concurrent.TimeUnit;

public class AppReporter {
    private static final String TAG = "AppReporter";


    private static final String TAG_ERROR_OF_ANR = "app_anr";
    private static final String TAG_ERROR_OF_APP = "app";

    /**
     * Holds the wall-clock millis of the last reported crash. The default of 0 means no crash has
     * been reported yet.
     */
    private static final String KEY_LAST_CRASH_REPORT_TIME = "crash_report_time";

    private static long getLastCrashTimeMillis(Context context) {
        return SdkUsages.getGlobalPref(context).getLong(KEY_LAST_CRASH_REPORT_TIME, 0);
    }

    public static void reportANR(Context context, String ANRMessage) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(ANRMessage)) {
            return;
        }

        WlbLogger.t(TAG).w("reportANR: %s", ANRMessage);
        IClientImpl client = WlbClientManager.getMainClient(context);
        if (client != null) {
            client.reportError(TAG_ERROR_OF_ANR, ANRMessage);
        }
        // The ANR event is counted even when no main client exists.
        SelfReporter.reportEvent(context, SelfReporter.EVENT_APP_ANR);
    }

    public static void reportCrash(Context context, Throwable ex) {
        if (context == null) {
            return;
        }

        if (ex == null) {
            return;
        }

        IClientImpl client = WlbClientManager.getMainClient(context);
        if (client == null) {
            return;
        }

        long lastCrashTimeMillis = getLastCrashTimeMillis(context);
        long now = System.currentTimeMillis();

        // For example, a last crash at 10:00:00 and another at 10:00:45 gives 45,000 ms, which is
        // under 60,000, so the second is dropped. Because of abs, a clock set back by less than a
        // minute is also throttled.
        if (Math.abs(now - lastCrashTimeMillis) < TimeUnit.MINUTES.toMillis(1)) {
            WlbLogger.t(TAG).w("距离上次异常未超过一分钟，不上报");
            return;
        }

        // The time is stored before reporting, so a crash raised during the report itself falls
        // inside the window.
        setLastCrashTimeMillis(context, now);

        SelfReporter.statisticCrash(context, ex);

        client.reportError(TAG_ERROR_OF_APP, ex);
        // Queued data is sent immediately instead of waiting for the normal send.
        client.flushAndSendNow();
    }

    private static void setLastCrashTimeMillis(Context context, long time) {
        SdkUsages.getGlobalPref(context).putLong(KEY_LAST_CRASH_REPORT_TIME, time);
    }
}
