/*
 * Holds one context and one permission array and answers, for that array, whether the permissions
 * are granted, sorting every check into a granted list and a denied list. hasAllGranted answers
 * synchronously. requestWithCallback answers through a PermissionResultHandler: it uses vendor
 * results when VendorPermissionChecker returns any, and otherwise a normal check followed by
 * either a strict re-check or an ActivityPermissionRequest, plus a device-specific retry of
 * denials. handleResult builds the final lists after the system dialog, and MultiPermissionRequest
 * and SinglePermissionRequest are created here on the same array. Check statistics go to
 * StatsReporter along the way.
 */
package com.galdetix.epermission.checker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.galdetix.epermission.callback.PermissionResultHandler;
import com.galdetix.epermission.core.RequestContext;
import com.galdetix.epermission.util.DeviceEventStats;
import com.galdetix.epermission.util.HandlerUtils;
import com.galdetix.epermission.util.Logger;
import com.galdetix.epermission.util.RomUtils;
import com.galdetix.epermission.util.StatsReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Core permission helper, coordinates permission check and request flow.
 */
public class PermissionHelper extends RequestContext<MultiPermissionRequest> {

    /**
     * Shared by every check and by each request started here; vendor results are matched to it by
     * index.
     */
    protected String[] permissions;

    public PermissionHelper(Context context, String[] permissions) {
        super(context);
        // The caller's array is kept as given, so later changes to it affect every later check.
        this.permissions = permissions;

    }

    public MultiPermissionRequest startMultiRequest(PermissionResultHandler handler) {
        MultiPermissionRequest multiPermissionRequest = new MultiPermissionRequest(this);
        // The handler and permissions must be set before request, because request may call the
        // handler right away, for instance with an empty array.
        multiPermissionRequest.setResultHandler(handler);
        multiPermissionRequest.setPermissions(permissions);
        multiPermissionRequest.request();
        return multiPermissionRequest;
    }

    /**
     * Same set-up as startMultiRequest, but the single request opens the permission activity
     * without checking first, unless its handler intercepts.
     */
    public SinglePermissionRequest startSingleRequest(PermissionResultHandler handler) {
        SinglePermissionRequest singlePermissionRequest = new SinglePermissionRequest(this);
        singlePermissionRequest.setPermissions(permissions)
                .setResultHandler(handler)
                .request();
        return singlePermissionRequest;
    }

    /**
     * Check if all permissions are granted.
     *
     * @return true if all granted
     */
    public boolean hasAllGranted() {
        // A missing context or array counts as not granted.
        if (context == null || permissions == null) {
            return false;
        }
        // When VendorPermissionChecker returns results, they alone decide: one false entry means
        // false, and the normal checks below are skipped.
        boolean[] vendorResults = VendorPermissionChecker.checkVendorPermissions(context, permissions);
        if (vendorResults != null) {
            for (boolean granted : vendorResults) {
                if (!granted) return false;
            }
            return true;
        }

        // Standard per-permission check
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        // Each permission is checked on its own so that statistics and lists are kept per name.
        for (String permission : permissions) {
            StatsReporter.reportCheckStart(context, permission);
            
            if (PermissionChecker.checkPermissions(context, new String[]{permission})) {
                StatsReporter.reportCheckSuccess(context, permission);
                grantedList.add(permission);
            } else {
                StatsReporter.reportCheckFailed(context, permission);
                deniedList.add(permission);
            }
        }

        // Strict re-check of the granted permissions
        if (!grantedList.isEmpty() && !SdkPermissionChecker.isLegacyVendorCheckNeeded(permissions)) {
            // A permission that passes the normal check but fails checkPermissionStrictly moves to
            // the denied list. Example: [A, B] both pass, B fails strictly, so deniedList is [B]
            // and the result is false unless the fix-up below restores B.
            List<String> adjustGrantedList = new ArrayList<>();
            for (String permission : grantedList) {
                if (!PermissionChecker.checkPermissionStrictly(context, permission)) {
                    deniedList.add(permission);
                } else {
                    adjustGrantedList.add(permission);
                }
            }
            if (adjustGrantedList.size() > 0) {
                grantedList.removeAll(adjustGrantedList);
            }
        }

        // Huawei ROM fix-up: re-check with Context.checkPermission
        if (!deniedList.isEmpty()) {
            List<String> adjustGrantedList = new ArrayList<>();
            // The fix-up runs only on Android M or later when the RomUtils device check holds;
            // every non-empty name in permissions that Context.checkPermission grants for this
            // process's pid and uid is taken off the denied list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isHuawei()) {
                for (String permission : permissions) {
                    if (!TextUtils.isEmpty(permission) && (this.context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)) {
                        adjustGrantedList.add(permission);
                    }
                }
            }
            if (!adjustGrantedList.isEmpty()) {
                  deniedList.removeAll(adjustGrantedList);
                  grantedList.addAll(adjustGrantedList);
            }
        }
        
        // If no denied permissions, return true
        return deniedList.isEmpty();
    }

    /**
     * Request permissions with callback.
     *
     * @param handler result callback handler
     */
    public void requestWithCallback(final PermissionResultHandler handler) {
        // Without a context, array or handler nothing is called back.
        if (context == null || permissions == null || handler == null) {
            return;
        }
        // Vendor results, when present, are final and delivered there; the normal path below runs
        // only when dispatchIfGranted returns false.
        if (dispatchIfGranted(handler)) {
            return;
        }
        requestUngranted(new PermissionResultHandler() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissionList) {
                // This wrapper reports the combined check statistics once the outcome is known,
                // then forwards it.
                StatsReporter.reportCheckSuccessAll(context, grantedPermissionList);
                if (handler != null) {
                    handler.onPermissionsGranted(grantedPermissionList);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissionList, final List<String> grantedPermissionList) {
                // Xiaomi ROM fix: correct incorrect denial callback
                List<String> adjustDeniedList = new ArrayList<>();
                // On Android M or later, when the RomUtils device check holds, a denied name that
                // Context.checkPermission still grants for this process is collected for one
                // retry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isXiaomi()) {
                    for (String permission : deniedPermissionList) {
                        if (!TextUtils.isEmpty(permission) && (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)) {
                            adjustDeniedList.add(permission);
                        }
                    }
                }

                // The collected names go to an ActivityPermissionRequest, whose answer updates the
                // lists received above in place before the caller's handler is told.
                if (!adjustDeniedList.isEmpty()) {
                    new ActivityPermissionRequest(PermissionHelper.this).setPermissions(adjustDeniedList.toArray(new String[]{}))
                            .setResultHandler(new PermissionResultHandler() {

                                @Override
                                public void onPermissionsGranted(List<String> retryGrantedList) {
                                    // A full retry grant moves every retried name from denied to
                                    // granted. Example: denied [A, B], only A is retried and
                                    // granted, so granted gains A, denied becomes [B] and the
                                    // handler gets a denial for [B].
                                    grantedPermissionList.addAll(adjustDeniedList);
                                    deniedPermissionList.removeAll(adjustDeniedList);
                                    StatsReporter.reportCheckFailedAll(context, deniedPermissionList);
                                    StatsReporter.reportCheckSuccessAll(context, grantedPermissionList);
                                    if (deniedPermissionList.isEmpty()) {
                                        handler.onPermissionsGranted(grantedPermissionList);
                                    } else {
                                        handler.onPermissionsDenied(deniedPermissionList, grantedPermissionList);
                                    }
                                }

                                @Override
                                public void onPermissionsDenied(List<String> retryDeniedList, List<String> retryGrantedList) {
                                    // After a partial retry only the names the retry granted move
                                    // across; retried names it denied stay denied.
                                    grantedPermissionList.addAll(retryGrantedList);
                                    deniedPermissionList.removeAll(retryGrantedList);
                                    StatsReporter.reportCheckFailedAll(context, deniedPermissionList);
                                    StatsReporter.reportCheckSuccessAll(context, grantedPermissionList);
                                    if (deniedPermissionList.isEmpty()) {
                                        handler.onPermissionsGranted(grantedPermissionList);
                                    } else {
                                        handler.onPermissionsDenied(deniedPermissionList, grantedPermissionList);
                                    }
                                }
                            }).request();
                } else {
                    // Without names to retry, the denial is reported and forwarded unchanged.
                    StatsReporter.reportCheckFailedAll(context, deniedPermissionList);
                    StatsReporter.reportCheckSuccessAll(context, grantedPermissionList);
                    if (handler != null) {
                        handler.onPermissionsDenied(deniedPermissionList, grantedPermissionList);
                    }
                }
            }
        });
    }

    private void requestUngranted(final PermissionResultHandler handler) {
        if (context == null || permissions == null || handler == null) {
            return;
        }
        // Permissions are split by the normal check, and the names that passed are then settled in
        // one of two ways; names that failed the normal check stay in deniedList for every
        // outcome.
        final List<String> grantedList = new ArrayList<>();
        final List<String> deniedList = new ArrayList<>();

        for (String permission : permissions) {
            StatsReporter.reportCheckStart(context, permission);
            
            if (PermissionChecker.checkPermissions(context, new String[]{permission})) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        // When nothing passed, every name is denied and no strict check or activity is needed.
        if (grantedList.isEmpty()) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    handler.onPermissionsDenied(deniedList, grantedList);
                }
            });
            return;
        }

        // Where the legacy vendor check is not needed, names that passed are re-checked strictly.
        // A failure joins deniedList, so the handler hears granted only when no name failed either
        // check. Empty names are dropped from both lists.
        if (!SdkPermissionChecker.isLegacyVendorCheckNeeded(permissions)) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    List<String> checkList = new ArrayList<>();
                    for (String permission : grantedList) {
                        if (!TextUtils.isEmpty(permission)) {
                            if (!PermissionChecker.checkPermissionStrictly(context, permission)) {
                                deniedList.add(permission);
                            } else {
                                checkList.add(permission);
                            }
                        }
                    }
                    if (deniedList.isEmpty()) {
                        handler.onPermissionsGranted(checkList);
                    } else {
                        handler.onPermissionsDenied(deniedList, checkList);
                    }
                }
            });
            return;
        }

        // Otherwise the names that passed are handed to an ActivityPermissionRequest, and its
        // answer is merged with the names that failed the normal check.
        new ActivityPermissionRequest(this)
                .setPermissions(grantedList.toArray(new String[]{}))
                .setResultHandler(new PermissionResultHandler() {
                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissionList) {
                        // Names denied by the normal check still make the overall result a denial,
                        // even when the activity grants every name it was given.
                        if (deniedList.isEmpty()) {
                            handler.onPermissionsGranted(grantedPermissionList);
                        } else {
                            handler.onPermissionsDenied(deniedList, grantedPermissionList);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissionList, List<String> grantedPermissionList) {
                        deniedList.addAll(deniedPermissionList);
                        handler.onPermissionsDenied(deniedList, grantedPermissionList);
                    }
                })
                .request();
    }


    /**
     * Returns true when the caller must stop, either because inputs are missing, in which case the
     * handler is not called, or because vendor results exist and have been delivered. Returns
     * false only when VendorPermissionChecker gives no results.
     */
    private boolean dispatchIfGranted(PermissionResultHandler handler) {
        if (context == null || permissions == null || handler == null) {
            return true;
        }
        boolean[] vendorResults = VendorPermissionChecker.checkVendorPermissions(context, permissions);
        if (vendorResults == null) {
            return false;
        }
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        // vendorResults[i] belongs to permissions[i], so both arrays are read with one index.
        for (int i = 0; i < vendorResults.length; i++) {
            if (vendorResults[i]) {
                grantedPermissions.add(permissions[i]);
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }

        if (deniedPermissions.isEmpty()) {
            handler.onPermissionsGranted(grantedPermissions);
        } else {
            handler.onPermissionsDenied(deniedPermissions, grantedPermissions);
        }
        return true;
    }

    /**
     * Resolve the final permission results from the system callback.
     *
     * @param grantResults system callback result array
     * @param handler      result callback handler
     */
    public void handleResult(int[] grantResults, PermissionResultHandler handler) {
        // A missing context, array or handler gives no callback.
        if (context == null || permissions == null || handler == null) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        // Every permission ends in exactly one list. Example: [A, B] both pass the normal check
        // with grantResults [0, -1]; B is denied by the system result, A is granted if its strict
        // check passes, and the handler gets a denial for [B] with [A] granted.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            StatsReporter.reportCheckStart(context, permission);
            
            if (PermissionChecker.checkPermissions(context, new String[]{permission})) {
                // A denial in the system result wins over the normal check and is reported to the
                // device event stats. When grantResults is missing or its length differs from
                // permissions, the strict check below decides alone.
                if (grantResults != null && permissions.length == grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    StatsReporter.reportCheckFailed(context, permission);
                    DeviceEventStats.reportCheckPermissionResult(context);
                    Logger.warn("onPermissionResultFailed:" + permission);
                    deniedList.add(permission);
                    continue;
                }
                if (PermissionChecker.checkPermissionStrictly(context, permission)) {
                    StatsReporter.reportCheckSuccess(context, permission);
                    grantedList.add(permission);
                } else {
                    StatsReporter.reportCheckFailed(context, permission);
                    deniedList.add(permission);
                }

            } else {
                StatsReporter.reportCheckFailed(context, permission);
                deniedList.add(permission);
            }
        }

        if (deniedList.isEmpty()) {
            handler.onPermissionsGranted(grantedList);
        } else {
            handler.onPermissionsDenied(deniedList, grantedList);
        }

    }

    public boolean needsRequest() {
        // Check if all permission shouldShowRequestPermissionRationale on Android M and above
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!shouldShowRationale(context, permission)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Compatibility check for Activity.shouldShowRequestPermissionRationale.
     *
     * @param context    Activity or Application
     * @param permission permission name
     * @return true if should show rationale
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permission == null) {
            return false;
        }
        if (context instanceof Activity) {
            return ((Activity) context).shouldShowRequestPermissionRationale(permission); // Check rationale on previously denied permission
        } else {
            // Non-Activity context: use reflection
            try {
                PackageManager packageManager = context.getPackageManager();
                // getMethod finds only public methods on the runtime class of the PackageManager;
                // if the method is absent, fails or returns null, the exception is caught and the
                // answer is false.
                Method method = packageManager.getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return (Boolean) method.invoke(packageManager, permission);
            } catch (Exception e) {
                return false;
            }
        }
    }

    public void requestFromActivity(Activity activity, int requestCode) {
        PermissionPageLauncher.launch(activity, requestCode);

    }

}
