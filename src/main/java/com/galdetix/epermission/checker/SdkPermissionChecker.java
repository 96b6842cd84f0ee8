/*
 * Decides, by API level and ROM, which permission checks apply. isRuntimeSupported gates
 * PermissionChecker.checkPermissions, isVendorRestricted makes the strict probes demand real data,
 * and isLegacyVendorCheckNeeded flags specific API level and model combinations.
 */
package com.galdetix.epermission.checker;

import android.os.Build;
import android.text.TextUtils;

import com.galdetix.epermission.util.RomUtils;

/**
 * 处理SDK版本，和是否是运行时权限
 * isRuntimeSupported 是否支持运行时权限
 * isVendorRestricted 是否需要处理厂商权限
 * isLegacyVendorCheckNeeded 是否需要单独处理厂商权限
 */
@SuppressWarnings("WeakerAccess")
public class SdkPermissionChecker {
    public static boolean enabled;

    /**
     * 系统版本是否支持运行时权限
     */
    public static boolean isRuntimeSupported(String... permissions) {
        // Below API 21 this returns false; on API 21–22 only a ROM matched by RomUtils counts; API
        // 23 and up always returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 手机厂商判断
            return RomUtils.isXiaomi();
        } else {
            return true;
        }
    }

    /**
     * 是否需要处理厂商权限
     */
    public static boolean isVendorRestricted(String permission) {
        // Only API 21–25 on the ROMs tested here count as restricted; API 26 and later returns
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return (RomUtils.isVivo()
                    || RomUtils.isOppo()
                    || RomUtils.isMeizu());
        }

        return false;
    }

    /**
     * 是否可以单独检测
     */
    public static boolean isLegacyVendorCheckNeeded(String... permissions) {
        // True on API 24 for that ROM, and on API 25 unless the model is excluded; every other
        // case returns false.
        if (RomUtils.isVivo()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                return true;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                return !isExcludedModel(android.os.Build.MODEL);
            }
        }
        return false;
    }

    /**
     * Uses case-insensitive substring matching on the model; an empty model is never excluded.
     */
    private static boolean isExcludedModel(String model) {
        return !TextUtils.isEmpty(model) && (model.toLowerCase().contains("x9s")
                || model.toLowerCase().contains("y75a"));
    }
}
