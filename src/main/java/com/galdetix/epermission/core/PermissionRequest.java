/*
 * Adds the permission list and result handler to a request. Both start null and are set through
 * chainable setters before request() is called.
 */
package com.galdetix.epermission.core;

import com.galdetix.epermission.callback.PermissionResultHandler;

/**
 * 权限申请请求基类
 * 负责权限申请结果的回调
 */
@SuppressWarnings("WeakerAccess")
public abstract class PermissionRequest<T extends RequestContext> extends BasePermissionRequest {
    protected T requestContext;
    protected String[] permissions;
    protected PermissionResultHandler resultHandler;

    public PermissionRequest(T requestContext) {
        // requestContext must be non-null, since its Context is read before the field is stored.
        super(requestContext.getContext());
        this.requestContext = requestContext;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setResultHandler(PermissionResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }
}
