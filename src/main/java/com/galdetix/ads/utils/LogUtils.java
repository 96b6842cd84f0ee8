/*
 * Static wrappers over android.util.Log at debug, warning and error levels; error also logs the
 * throwable's stack trace.
 */
package com.galdetix.ads.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
