/*
 * Every method passes its tag through tag() first, so a null or empty tag is never handed to
 * android.util.Log.
 */
package com.teltetec.pluginsdk.utils;

import android.util.Log;

import com.teltetec.pluginsdk.config.AppConfig;

/**
 * The SDK's log, written only when AppConfig.logEnabled is set (errors always).
 */
public class Logger {
    private static final String TAG = "StarNewsPlugin";

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * AppConfig.logEnabled is read on each call, so changing it at run time affects the very next
     * line.
     */
    public static void info(String tag, String msg) {
        if (AppConfig.logEnabled) {
            Log.i(tag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (AppConfig.logEnabled) {
            Log.w(tag(tag), msg);
        }
    }

    /**
     * Errors skip the logEnabled check.
     */
    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }
}
