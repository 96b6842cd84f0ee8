/*
 * Routes log output through one shared tag behind a global switch that is off by default. Each
 * method returns the platform's result when it logs, or -1 when logging is off or the text is
 * null.
 */
package com.galdetix.epermission.util;

import android.util.Log;

public class Logger {
    // TAG 日志标记
    public static String TAG = "EPermission";
    // 是否显示日志
    public static boolean enabled = false;

    public static int debug(String txt) {
        if (enabled && txt != null) {
            return Log.d(TAG, txt);
        }
        return -1;
    }

    public static int info(String txt) {
        if (enabled && txt != null) {
            return Log.i(TAG, txt);
        }
        return -1;
    }

    public static int warn(String txt) {
        if (enabled && txt != null) {
            return Log.w(TAG, txt);
        }
        return -1;
    }

    public static int error(String txt) {
        if (enabled && txt != null) {
            return Log.e(TAG, txt);
        }
        return -1;
    }
}
