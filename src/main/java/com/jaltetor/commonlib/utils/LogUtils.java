package com.jaltetor.commonlib.utils;

import android.util.Log;

/** Logcat output of the SDK; debug and info lines only in debug mode. */
public class LogUtils {
    private static final String TAG = "Upgrade";
    /**
     * Set by UpgradeManager.init. While it is false, d and i print nothing and only e reaches
     * logcat.
     */
    public static boolean debug;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
