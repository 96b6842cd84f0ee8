/*
 * Turns a permission request into a launched permission Activity and then into result-handler
 * calls. request() launches the Activity with this object, requestPermissions asks the system for
 * the stored permissions, and onRequestPermissionsResult sorts the answers into granted and denied
 * lists for the result handler.
 */
package com.galdetix.epermission.checker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdetix.epermission.core.PermissionRequest;
import com.galdetix.epermission.util.HandlerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity中运行上下文的权限请求
 */
public class ActivityPermissionRequest extends PermissionRequest<PermissionHelper> {

    public ActivityPermissionRequest(PermissionHelper requestContext) {
        super(requestContext);
    }

    @Override
    public void request() {
        // Below API 23, or with permissions or handler unset, nothing is launched and no callback
        // fires.
        if (permissions != null && resultHandler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            launchPermissionActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(Activity activity) {
        if (activity != null) {
            activity.requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(final String[] permissions, final int[] grantResults) {
        // The sorting and the callback run in a Runnable posted through HandlerUtils, not inline.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (permissions != null && grantResults != null) {
                    List<String> grantedPermissions = new ArrayList<String>();
                    List<String> deniedPermissions = new ArrayList<String>();
                    // Each index pairs a permission with its result. Example: [CAMERA,
                    // RECORD_AUDIO] with [GRANTED, DENIED] gives one denied entry, so
                    // onPermissionsDenied is called.
                    for (int i = 0, length = permissions.length; i < length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(permission);
                        } else {
                            deniedPermissions.add(permission);
                        }
                    }

                    if (deniedPermissions.isEmpty()) {
                        resultHandler.onPermissionsGranted(grantedPermissions);
                    } else {
                        resultHandler.onPermissionsDenied(deniedPermissions, grantedPermissions);
                    }
                } else {
                    // If either result array is null, all requested permissions are reported as
                    // granted.
                    resultHandler.onPermissionsGranted(Arrays.asList(ActivityPermissionRequest.this.permissions));
                }
            }
        });
    }
}
