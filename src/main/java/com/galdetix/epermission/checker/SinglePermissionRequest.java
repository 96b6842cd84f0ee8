/*
 * Requests permissions through PermissionHelper by opening the permission activity directly, with
 * no check first, unless the handler intercepts. After the system answers, the outcome is rebuilt
 * by running the helper's full requestWithCallback check rather than by reading the returned
 * arrays. Request statistics are reported from the lists that check produces.
 */
package com.galdetix.epermission.checker;

import android.app.Activity;

import com.galdetix.epermission.callback.PermissionResultHandler;
import com.galdetix.epermission.core.PermissionRequest;
import com.galdetix.epermission.util.StatsReporter;

import java.util.Arrays;
import java.util.List;

public class SinglePermissionRequest extends PermissionRequest<PermissionHelper> {


    public SinglePermissionRequest(PermissionHelper helper) {
        super(helper);

    }

    /**
     * Apply for permission
     */
    @Override
    public void request() {
        // A missing context or array ends the request with no callback.
        if (context == null || permissions == null) {
            return;
        }
        // Unlike MultiPermissionRequest, the whole array is offered to shouldInterceptDenial,
        // since nothing has been checked yet.
        if (resultHandler == null || !resultHandler.shouldInterceptDenial(context, Arrays.asList(permissions), this)) {
            launchPermissionActivity();
        }

    }

    @Override
    public void requestPermissions(Activity activity) {
        StatsReporter.reportRequestStartAll(context, Arrays.asList(permissions));
        requestContext.requestFromActivity(activity, 1);
    }

    @Override
    public void onRequestPermissionsResult(String[] resultPermissions, int[] grantResults) {
        requestContext.requestWithCallback(new PermissionResultHandler() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissionList) {
                StatsReporter.reportRequestSuccessAll(context, grantedPermissionList);
                if (resultHandler != null) {
                    resultHandler.onPermissionsGranted(grantedPermissionList);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
                StatsReporter.reportRequestSuccessAll(context, grantedPermissionList);
                StatsReporter.reportRequestFailedAll(context, deniedPermissionList);
                if (resultHandler != null) {
                    resultHandler.onPermissionsDenied(deniedPermissionList, grantedPermissionList);
                }
            }
        });
    }
}
