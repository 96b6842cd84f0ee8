/*
 * Receives the outcome of a request: onPermissionsGranted when nothing was denied, otherwise
 * onPermissionsDenied with both lists, while shouldInterceptDenial lets a subclass claim a denial.
 */
package com.galdetix.epermission.callback;

import android.content.Context;

import java.util.List;

/**
 * 权限结果处理
 */
@SuppressWarnings("WeakerAccess")
public abstract class PermissionResultHandler {
    /**
     * 权限已经获取
     *
     * @param granted 已授权的权限
     */
    public abstract void onPermissionsGranted(List<String> granted);


    /**
     * 权限被拒绝
     *
     * @param deniedPermissions 拒绝的权限
     * @param grantedPermissions 授予的权限
     */
    public abstract void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions);

    /**
     * 拒绝时候是否需要拦截
     */
    public boolean shouldInterceptDenial(Context context, List<String> deniedPermissions, PermissionCallback callback) {
        // By default no denial is intercepted.
        return false;
    }
}
