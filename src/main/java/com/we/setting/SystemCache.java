/*
 * Holds one process-wide Context. setContext keeps the first non-null value and ignores later
 * ones, and getContext returns null until then.
 */
package com.we.setting;

import android.content.Context;

/**
 * @Description: APPContext
 */
public class SystemCache {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        if(sContext == null) {
            sContext = context;
        }
    }
}
