/*
 * Wraps the Context a request runs in; PermissionRequest reads it through getContext during
 * construction.
 */
package com.galdetix.epermission.core;

import android.content.Context;

/**
 * 运行的上下文
 */
public abstract class RequestContext<T> {
    protected Context context;

    public RequestContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

}
