/*
 * The task runs inline when the caller is already on the main thread and is posted otherwise. A
 * main-thread caller therefore sees it finish before runOnMainThread returns.
 */
package com.teltetec.pluginsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
