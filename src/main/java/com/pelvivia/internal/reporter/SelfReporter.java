/*
 * Records the SDK's own diagnostics as named events through the self client, which is separate
 * from the main client used for the app's reports. Every method returns silently on a null context
 * and does nothing when no self client exists. Event names are constants here. The retry event is
 * built by adding a minute count to a prefix.
 */
package com.pelvivia.internal.reporter;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;

import java.util.concurrent.TimeUnit;

public class SelfReporter {

    public static final String EVENT_UID_CREATE_RANDOM = "uid_by_random";
    public static final String EVENT_UID_CREATE_IMEI = "uid_by_imei";
    public static final String EVENT_UID_CREATE_SDCARD = "uid_by_sdcard";
    public static final String EVENT_UID_CREATE_MAC = "uid_by_mac";

    public static final String EVENT_GUID_CREATE_ERROR = "event_guid_create_error";
    public static final String EVENT_GUID_CREATE_ERROR_CODE = "event_guid_create_error_code_";
    public static final String EVENT_GUID_UPDATE_ERROR = "event_guid_update_error";
    public static final String EVENT_GUID_UPDATE_ERROR_CODE = "event_guid_update_error_code_";

    public static final String EVENT_APP_ANR = "app_anr";
    public static final String EVENT_APP_CRASH = "app_crash";
    public static final String EVENT_APP_CRASH_NPE = "app_crash_npe";
    public static final String EVENT_APP_CRASH_SQL = "app_crash_sql";
    public static final String EVENT_APP_CRASH_OTHER = "app_crash_other";
    public static final String ERROR_TAG_DB = "error_db";

    /**
     * reportCommitRetry adds a whole number of minutes after this prefix.
     */
    public static final String EVENT_RETRY_MINS_PREFIX = "retry_after_mins_";

    public static void reportCommitRetry(Context context, long millis) {
        if (context == null) {
            return;
        }

        // Only 0 is skipped, so any delay under a minute still reports "retry_after_mins_0".
        // toMinutes truncates, so 150,000 ms gives "retry_after_mins_2".
        if (millis == 0) {
            return;
        }

        IClientImpl client = WlbClientManager.getSelfClient(context);
        long mins = TimeUnit.MILLISECONDS.toMinutes(millis);
        if (client != null) {
            client.onEvent(EVENT_RETRY_MINS_PREFIX + mins);
        }
    }

    public static void reportEvent(Context context, String event) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(event)) {
            return;
        }

        IClientImpl client = WlbClientManager.getSelfClient(context);

        if (client != null) {
            client.onEvent(event);
        }
    }

    public static void reportLaunch(Context context) {
        if (context == null) {
            return;
        }

        IClientImpl client = WlbClientManager.getSelfClient(context);

        if (client != null) {
            client.onSdkLaunch();
        }
    }


    /**
     * Emits two events per crash: the general app_crash count and one category. For example, a
     * NullPointerException yields app_crash and app_crash_npe.
     */
    public static void statisticCrash(Context context, Throwable ex) {
        if (context == null) {
            return;
        }

        if (ex == null) {
            return;
        }

        reportEvent(context, EVENT_APP_CRASH);

        String event = EVENT_APP_CRASH_OTHER;
        if (ex instanceof NullPointerException) {
            event = EVENT_APP_CRASH_NPE;
        } else if (ex instanceof SQLException) {
            event = EVENT_APP_CRASH_SQL;
        }
        reportEvent(context, event);
    }
}
