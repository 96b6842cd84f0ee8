/*
 * Checks and requests runtime permissions. hasPermissions tests each given permission against the
 * current process id and uid, and only reports true when all of them are granted.
 * requestPermissions passes the request to the platform only when the caller is an Activity or a
 * platform Fragment and the API-23 check passes; otherwise it logs an error. The result arrives
 * through the caller's own permission-result callback.
 */
package com.pelvivia.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Android 6.0 permission check util
 */
public class WlbPermissionUtils {

    private static final String TAG = "WlbPermissionUtils";

    /**
     * Both checks log and return false instead of throwing, so an unsuitable caller turns the
     * request into a no-op apart from the log line.
     */
    private static boolean checkCallingObjectSuitability(Object caller) {
        boolean isActivity = caller instanceof Activity;
        boolean isFragment = caller instanceof Fragment;
        boolean isAtLeastApi23 = WlbUtilities.ATLEAST_API_23;

        // Confirm that the calling Object is an Activity or Fragment
        if (!isFragment && !isActivity) {
            WlbLogger.t(TAG).e("Caller must be an Activity or a Fragment.");
            return false;
        }

        if (!isAtLeastApi23) {
            WlbLogger.t(TAG).e("Target SDK needs to be greater than 23");
            return false;
        }

        return true;
    }

    /**
     * Calls requestPermissions on whichever of the two types the caller is; any other object is
     * ignored.
     */
    @TargetApi(23)
    private static void executePermissionsRequest(Object caller, String[] permissions, int requestCode) {
        // Use Activity#requestPermissions if the object called is an an Activity
        if (caller instanceof Activity) {
            ((Activity) caller).requestPermissions(permissions, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 检测是否有对应权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or array gives false, while an empty array gives true because the loop
        // has nothing to reject.
        if (context == null || permissions == null) {
            return false;
        }

        for (String permission : permissions) {
            boolean allowed = context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            // Stops at the first permission that is not granted.
            if (!allowed) {
                return false;
            }

        }

        return true;
    }

    /**
     * 请求权限
     *
     * @param caller
     * @param requestCode
     * @param permissions
     */
    public static void requestPermissions(Object caller, int requestCode, String... permissions) {
        // Null arguments and unsuitable callers return here, so no request is made and no callback
        // follows.
        if (caller == null || permissions == null || !WlbPermissionUtils.checkCallingObjectSuitability(caller)) {
            return;
        }

        executePermissionsRequest(caller, permissions, requestCode);
    }
}
