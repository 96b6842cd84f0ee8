package com.pelvivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.crash.CrashHandler;
import com.standin.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device the statistics SDK can run on, its server stand-in, and waiting for the SDK's thread.
 * The SDK lives once per process (it keeps the first Application), so its tests run in a sandbox
 * of their own (instrumentedPackages) and read the SDK's stores through the SDK's context.
 * Robolectric empties the SDK's worker queue after each test, which ends the upload loops there;
 * an upload asked for (sendNow, a crash) starts them again.
 */
public final class WlbTestEnv {
    /** 2026-12-12 */
    private static final long WALL_CLOCK_MILLIS = 1797100000000L;
    /**
     * Thread-safe, because the handler may add to it from the SDK's worker thread.
     */
    static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    private WlbTestEnv() {
    }

    /** Points the SDK at the server stand-in and initialises it as the app does; returns the app. */
    static Application initSdk() throws Exception {
        // the SDK counts days and throttles by the wall clock, which Robolectric starts near 1970
        SystemClock.setCurrentTimeMillis(WALL_CLOCK_MILLIS);
        // The SDK reads its server from this property; start() returns the base URL.
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        Application app = RuntimeEnvironment.getApplication();
        runAsMainProcess(app);
        // Without READ_PHONE_STATE the SDK cannot read IMEI, IMSI or ICCID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fixed Android ID for the tests to compare against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a7c9b3d2e41");
        // Skipped once the SDK's handler is in place, so it is not replaced on later tests.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // the SDK's crash handler hands each crash on to the handler it found: here one that keeps it
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> CRASHES.add(ex));
        }
        WlbStatistic.init(app);
        // Tests begin only once the SDK is ready.
        await(SdkAppState::isReady);
        return app;
    }

    /** Robolectric's process has pid 0 and is not listed as running: the SDK could not match it to its main process. */
    public static void runAsMainProcess(Context app) {
        // Any nonzero pid works; it only has to match the process entry below.
        ShadowProcess.setPid(4242);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = 4242;
        // Named after the package, as the main process is.
        process.processName = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The context the SDK runs on (the Application of the first test that initialised it). */
    static Context sdkContext() {
        return WlbClientManager.getMainClient(RuntimeEnvironment.getApplication()).getContext();
    }

    /** Waits for the SDK's worker thread, moving the clock its delays follow on by 5 s a step. */
    static void await(Callable<Boolean> condition) throws Exception {
        // steps, not the clock: Robolectric's clock is the one moved here
        for (int step = 0; !condition.call(); step++) {
            // 1000 steps of 5 s is 5000 s of Robolectric time, and at least 20 s of real time.
            assertTrue("timed out", step < 1000);
            // Runs the main-looper tasks that are due and moves the clock on 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Real time for the worker thread to run.
            Thread.sleep(20);
        }
    }
}
