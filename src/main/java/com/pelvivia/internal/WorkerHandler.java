/*
 * Owns one started background HandlerThread. Its looper backs SdkAppState's handler, and post
 * queues Runnables onto that same thread, so all queued work runs in order.
 */
package com.pelvivia.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WorkerHandler {
    private static final HandlerThread sWorkerThread = new HandlerThread("Wlb_Worker");

    static {
        sWorkerThread.start();
    }

    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }

    public static void post(Runnable runnable) {
        sWorker.post(runnable);
    }
}
