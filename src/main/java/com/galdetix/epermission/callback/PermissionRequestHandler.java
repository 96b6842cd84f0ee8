/*
 * Two-step contract: requestPermissions asks the system from an Activity, and
 * onRequestPermissionsResult receives the answer for each permission.
 */
package com.galdetix.epermission.callback;

import android.app.Activity;

/**
 * 权限申请接口
 */
@SuppressWarnings({"unused"})
public interface PermissionRequestHandler {
    void requestPermissions(Activity activity);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
