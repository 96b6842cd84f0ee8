/*
 * Reports permission check and request outcomes to the app's statistics client and echoes each key
 * to the warning log. Nothing happens unless the static enabled flag is true, and every method
 * checks it, including report itself. Keys take the form
 * "epermission_<phase>Runtime<Outcome>_<short name>". Each list variant simply reports its
 * elements one by one.
 */
package com.galdetix.epermission.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import java.util.List;

public class StatsReporter {

    /**
     * Off by default; it must be set to true before calls for any event to be sent.
     */
    public static boolean enabled = false;

    public static void report(Context context, String stat) {
        if (!enabled) return;
        if (context == null || TextUtils.isEmpty(stat)) return;
        // The key is logged before the client lookup, so it shows in the log (when Logger is
        // enabled) even if no client is available.
        Logger.warn(stat);
        IWlbClient client = WlbStatistic.getAppClient(context);
        if (client != null) {
            client.onEvent(stat);
        }
    }

    public static void reportCheckStart(Context context, String permission) {
        if (!enabled) return;
        try {
            // Only the first "android.permission." prefix is removed, and that argument is a regex
            // whose dots match any character. For example, "android.permission.CAMERA" becomes
            // "epermission_checkRuntimeStart_CAMERA". A null permission throws inside the try and
            // the event is silently dropped.
            report(context, ("epermission_checkRuntimeStart_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }


    public static void reportCheckFailed(Context context, String permission) {
        if (!enabled) return;
        try {
            report(context, ("epermission_checkRuntimeFailed_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }

    public static void reportCheckFailedAll(Context context, List<String> permissionList) {
        if (!enabled) return;
        // A null list reports nothing.
        if (permissionList != null) {
            for (String permission : permissionList) {
                reportCheckFailed(context, permission);
            }
        }
    }


    public static void reportCheckSuccess(Context context, String permission) {
        if (!enabled) return;
        try {
            report(context, ("epermission_checkRuntimeSuccess_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }


    public static void reportCheckSuccessAll(Context context, List<String> permissionList) {
        if (!enabled) return;
        if (permissionList != null) {
            for (String permission : permissionList) {
                reportCheckSuccess(context, permission);
            }
        }
    }


    public static void reportRequestStart(Context context, String permission) {
        if (!enabled) return;
        try {
            report(context, ("epermission_requestRuntimeStart_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }

    public static void reportRequestStartAll(Context context, List<String> permissionList) {
        if (!enabled) return;
        for (String permission : permissionList) {
            reportRequestStart(context, permission);
        }
    }


    public static void reportRequestFailed(Context context, String permission) {
        if (!enabled) return;
        try {
            report(context, ("epermission_requestRuntimeFailed_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }


    public static void reportRequestFailedAll(Context context, List<String> permissionList) {
        if (!enabled) return;
        for (String permission : permissionList) {
            reportRequestFailed(context, permission);
        }
    }


    public static void reportRequestSuccess(Context context, String permission) {
        if (!enabled) return;
        try {
            report(context, ("epermission_requestRuntimeSuccess_" + permission.replaceFirst("android.permission.", "")));
        } catch (Exception e) {
        }
    }

    public static void reportRequestSuccessAll(Context context, List<String> permissionList) {
        if (!enabled) return;
        for (String permission : permissionList) {
            reportRequestSuccess(context, permission);
        }
    }

}
