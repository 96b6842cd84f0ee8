/*
 * Static entry point for the permission library. request wraps a context and permission names in a
 * PermissionHelper, while requestPermissions and checkPrivacyAgreement hand the item queue and the
 * privacy dialog to PermissionFlow. It also holds the process-wide Application and switches
 * logging on or off.
 */
package com.galdetix.epermission;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.galdetix.epermission.checker.PermissionHelper;
import com.galdetix.epermission.util.Logger;
import com.galdetix.permissionsdk.callback.PermissionResultCallback;
import com.galdetix.permissionsdk.helper.SpHelper;
import com.galdetix.permissionsdk.listener.PrivacyListener;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.model.PermissionItem;

public class EPermission {

    /**
     * Set only through setApplication and null until then; getApplication returns whatever was
     * stored last.
     */
    private static Application application;

    /**
     * Entry function
     */
    public static PermissionHelper request(Context context, String... permissions) {
        return new PermissionHelper(context, permissions);
    }
    public static void setDebug(boolean debug) {
        Logger.enabled = debug;
    }

    /**
     * 传入Application
     */
    public static void setApplication(Application application) {
        // Assigned before the legacy-preference migration, so anything reading getApplication
        // during that migration already sees this value.
        EPermission.application = application;
        SpHelper.migrateLegacyPrefs();
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(FragmentActivity activity, PermissionResultCallback callback, PermissionItem... items) {
        PermissionFlow.requestPermissions(activity, callback, items);
    }

    /**
     * 验证权限声明
     */
    public static void checkPrivacyAgreement(FragmentActivity activity, PermissionDialogConfig dialogConfig, PrivacyListener listener) {
        PermissionFlow.checkPrivacyAgreement(activity, dialogConfig, listener);
    }
}
