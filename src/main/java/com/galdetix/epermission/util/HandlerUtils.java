package com.galdetix.epermission.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the permission callbacks on the main thread.
 */
public class HandlerUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * A null runnable (finish() never ran) is ignored.
     */
    public static void remove(Runnable runnable) {
        // Guards against a null runnable rather than passing it to removeCallbacks.
        if (runnable != null) {
            MAIN.removeCallbacks(runnable);
        }
    }
}
