/*
 * Holds the Context for a request and serves as both callback and request handler;
 * launchPermissionActivity hands this object to PermissionActivity.launch, and subclasses
 * implement request() to start the flow.
 */
package com.galdetix.epermission.core;

import android.content.Context;

import com.galdetix.epermission.PermissionActivity;
import com.galdetix.epermission.callback.PermissionCallback;
import com.galdetix.epermission.callback.PermissionRequestHandler;

/**
 * 请求基类
 */
@SuppressWarnings("WeakerAccess")
public abstract class BasePermissionRequest implements PermissionCallback, PermissionRequestHandler {
    protected Context context;

    public BasePermissionRequest(Context context) {
        this.context = context;
    }

    /**
     * 启动权限页面
     */
    public void launchPermissionActivity() {
        // Passes this request object itself along with the stored Context.
        PermissionActivity.launch(context, this);
    }


    /**
     * 开始申请权限
     */
    public abstract void request();
}
