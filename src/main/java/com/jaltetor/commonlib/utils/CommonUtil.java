package com.jaltetor.commonlib.utils;

import android.app.Application;
import android.content.Context;

/** The application the SDK was initialised with. */
public class CommonUtil {
    private static Application application;

    /**
     * Must run first. Until then the getters return null, and getInstalledApkPath throws.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /** Path of the installed APK of this app. */
    public static String getInstalledApkPath() {
        return application.getApplicationInfo().sourceDir;
    }
}
