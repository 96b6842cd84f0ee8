/*
 * Reads permission state from ROM-specific sources and returns one boolean per requested
 * permission, in the same order. It returns null when the device is not a listed model or the
 * source cannot be read. One path calls a hidden permission-manager method by reflection; the
 * other queries a settings content provider for this package's rows.
 */
package com.galdetix.epermission.checker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.epermission.util.RomUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 厂商权限检测器
 */

@SuppressWarnings("deprecation")
public class VendorPermissionChecker {

    /**
     * 厂商权限检测
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @return 每个权限的检测结果，无法检测时为null
     */
    public static boolean[] checkVendorPermissions(Context context, String... permissions) {
        // Both the ROM and a model substring must match; otherwise null signals that no vendor
        // check was possible.
        if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
            if (RomUtils.isVivo() && isVivoModel(android.os.Build.MODEL)) {
                return checkVivoPermissions(permissions);
            } else if (RomUtils.isLenovo() && isLenovoModel(android.os.Build.MODEL)) {
                return checkLenovoPermissions(context, permissions);
            }
        }

        return null;
    }

    /**
     * Matching is case-insensitive containment against the listed model substrings.
     */
    private static boolean isVivoModel(String model) {
        return !TextUtils.isEmpty(model) && (model.toLowerCase().contains("xplay5a")
                || model.toLowerCase().contains("x6s a")
                || model.toLowerCase().contains("y67l")
                || model.toLowerCase().contains("y66"));
    }

    private static boolean isLenovoModel(String model) {
        return !TextUtils.isEmpty(model) && model.toLowerCase().contains("k50-t5");
    }

    private static boolean[] checkVivoPermissions(String... permissions) {
        try {
            String path = "com.vivo.services.security.client.VivoPermissionManager";
            // Any failure here, such as a missing class or method, an invoke error, a non-boolean
            // return or a null permissions array, lands in the catch and yields null instead of
            // partial results.
            Class<?> c = Class.forName(path);
            Method method = c.getDeclaredMethod("checkCallingVivoPermission", new Class[]{String.class});
            method.setAccessible(true);

            boolean[] checkResult = new boolean[permissions.length];
            for (int i = 0, length = permissions.length; i < length; i++) {
                // Empty entries are treated as allowed and are not passed to the hidden method.
                if (TextUtils.isEmpty(permissions[i])) {
                    checkResult[i] = true;
                } else {
                    checkResult[i] = (boolean) method.invoke(null, permissions[i]);
                }
            }

            return checkResult;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean[] checkLenovoPermissions(Context context, String... permissions) {
        // Null input or a null resolver gives null, meaning the check could not be made.
        if (context == null || permissions == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        HashMap<String, Boolean> permMap = new HashMap<>();
        Cursor c = null;
        try {
            String contentUri = "content://com.lenovo.lsf.bwprovider/app_permissions_user_settings";
            Uri uri = Uri.parse(contentUri);
            // Rows are filtered to this app's package name; a null cursor means the provider is
            // unavailable, so null is returned.
            c = resolver.query(uri, null, "package=?", new String[]{context.getPackageName()}, null);
            if (c == null) {
                return null;
            }

            if (c.getCount() > 0) {
                // Each row maps a permission name to allowed only when permission_status is 1. If
                // a permission appears in several rows, the last row read wins.
                while (c.moveToNext()) {
                    String p = c.getString(c.getColumnIndexOrThrow("permission"));
                    int status = c.getInt(c.getColumnIndexOrThrow("permission_status"));
                    permMap.put(p, status == 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        boolean[] checkResult = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (TextUtils.isEmpty(perm)) {
                checkResult[i] = true;
            } else {
                // Permissions with no row in the provider default to allowed. Example: the map
                // {CAMERA=false} with the request [CAMERA, RECORD_AUDIO] gives [false, true].
                checkResult[i] = permMap.containsKey(perm) ? permMap.get(perm) : true;
            }
        }
        return checkResult;
    }

}
