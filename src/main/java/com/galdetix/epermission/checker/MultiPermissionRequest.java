/*
 * Runs a permission request for several permissions in two rounds through the PermissionHelper it
 * was built with. request first asks the helper to check every permission. Only when that check
 * reports denials are the denied names kept and the system dialog launched, unless the result
 * handler intercepts. The system answer comes back in onRequestPermissionsResult, which lines it
 * up with the full permission array and lets the helper's handleResult decide the final granted
 * and denied lists. Request statistics are reported for the names that were actually asked from
 * the system.
 */
package com.galdetix.epermission.checker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.galdetix.epermission.callback.PermissionResultHandler;
import com.galdetix.epermission.core.PermissionRequest;
import com.galdetix.epermission.util.HandlerUtils;
import com.galdetix.epermission.util.StatsReporter;

import java.util.List;

public class MultiPermissionRequest extends PermissionRequest<PermissionHelper> {

    /**
     * The permission list that may trigger the system permission request,
     * returned to the upper layer when permission fails
     */
    protected List<String> requestedPermissions;
    /**
     * Permissions already granted when the check failed for the others
     */
    protected List<String> grantedPermissions;

    public MultiPermissionRequest(PermissionHelper helper) {
        super(helper);

    }

    /**
     * Check the permissions and request the denied ones from the system
     */
    @Override
    public void request() {
        // With nothing to check or no helper, the request ends at once as granted and passes a
        // null list, so handlers must accept null here.
        if (permissions == null || permissions.length == 0 || requestContext == null) {
            if (resultHandler != null)
                resultHandler.onPermissionsGranted(null);
            return;
        }

        // The helper's callback decides whether the system needs to be asked at all; a full grant
        // is forwarded without any dialog.
        requestContext.requestWithCallback(new PermissionResultHandler() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissionList) {
                if (resultHandler != null) {
                    resultHandler.onPermissionsGranted(grantedPermissionList);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
                // requestedPermissions takes the denied list to be requested, and grantedPermissions
                // takes the granted list.
                requestedPermissions = deniedPermissionList;
                grantedPermissions = grantedPermissionList;
                // Launch the system request unless the result handler intercepts the denial.
                if (resultHandler == null || !resultHandler.shouldInterceptDenial(context, deniedPermissionList, MultiPermissionRequest.this)) {
                    launchPermissionActivity();
                }
            }
        });
    }

    /**
     * Below Android M the results are resolved directly without a system request
     */
    @Override
    public void launchPermissionActivity() {
        // Below Android M permissions are granted at install, so null arrays are passed on and
        // handleResult decides by its own checks alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onRequestPermissionsResult(null, null);
            return;
        }
        super.launchPermissionActivity();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Activity activity) {
        try {
            // Only the denied subset stored by request is asked for, under request code 1; without
            // a stored list or an activity nothing is requested, and any exception is printed and
            // dropped.
            if (activity != null && requestedPermissions != null) {
                StatsReporter.reportRequestStartAll(context, requestedPermissions);
                activity.requestPermissions(requestedPermissions.toArray(new String[]{}), 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(final String[] resultPermissions, final int[] grantResults) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // finalResults is aligned with the full permissions array, not with the system's
                // order. A name the system did not report keeps 0, which equals
                // PackageManager.PERMISSION_GRANTED, so only an explicit denial counts against it.
                // Example: permissions [A, B] and a system report of [B] with [-1] give [0, -1].
                int[] finalResults = new int[permissions.length];
                if (resultPermissions != null && grantResults != null) {
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        for (int j = 0; j < resultPermissions.length; j++) {
                            if (permission.equals(resultPermissions[j])) {
                                finalResults[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }
                
                // Because finalResults always has permissions.length entries, handleResult applies
                // the system denials and then its own checks to every permission, including ones
                // granted before the dialog.
                requestContext.handleResult(finalResults, new PermissionResultHandler() {
                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissionList) {
                        if (requestedPermissions != null) {
                            StatsReporter.reportRequestSuccessAll(context, requestedPermissions);
                        }
                        if (resultHandler != null) {
                            resultHandler.onPermissionsGranted(grantedPermissionList);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
                        // Per-name statistics cover only names that were asked from the system;
                        // names already granted before the dialog are left out.
                        if (requestedPermissions != null) {
                            for (String denied : deniedPermissionList) {
                                if (requestedPermissions.contains(denied)) {
                                    StatsReporter.reportRequestFailed(context, denied);
                                }
                            }
                            for (String granted : grantedPermissionList) {
                                if (requestedPermissions.contains(granted)) {
                                    StatsReporter.reportRequestSuccess(context, granted);
                                }
                            }
                        }
                        if (resultHandler != null) {
                            resultHandler.onPermissionsDenied(deniedPermissionList, grantedPermissionList);
                        }
                    }
                });

            }
        });

    }
}
