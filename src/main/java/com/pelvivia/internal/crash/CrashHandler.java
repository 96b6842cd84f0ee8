/*
 * Provides one process-wide uncaught exception handler. It reports the crash and, when crash
 * recovery is enabled, closes the tracked activities, runs the app's recovery callback and starts
 * the launcher activity. It then passes the exception to the handler that was the default before
 * it.
 */
package com.pelvivia.internal.crash;

import android.content.Context;

import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbRecoveryCallback;
import com.pelvivia.internal.ActivityLifeMonitor;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.reporter.AppReporter;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbUtilities;

/**
 * Reports an uncaught exception, runs the crash recovery when it is enabled, then hands the
 * exception to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler sInstance;
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    /**
     * Captures the default handler that exists when the single instance is first built, and keeps
     * the application context so no activity context is held.
     */
    private CrashHandler(Context context) {
        mContext = context.getApplicationContext();
        mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CrashHandler(context);
        }
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reporting and recovery are wrapped so that any throwable they raise is only logged, and
        // the previous handler still receives the original exception.
        try {
            AppReporter.reportCrash(mContext, ex);
            if (WlbConfigure.isCrashRecoveryEnable()) {
                ActivityLifeMonitor monitor = SdkAppState.getActLifeMonitor();
                if (monitor != null) {
                    monitor.finishAllActivity();
                }
                WlbRecoveryCallback callback = WlbConfigure.getRecoveryCallback();
                if (callback != null) {
                    callback.onRecover(mContext, ex);
                }
                WlbUtilities.startLauncherActivity(mContext);
            }
        } catch (Throwable e) {
            WlbLogger.t(TAG).e(e, "handle crash error");
        }
        // Without a previous handler this method just returns after reporting.
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, ex);
        }
    }
}
