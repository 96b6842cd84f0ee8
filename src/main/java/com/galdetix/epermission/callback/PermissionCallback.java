package com.galdetix.epermission.callback;

/**
 * 权限申请回调
 */
@SuppressWarnings("WeakerAccess")
public interface PermissionCallback {
}
