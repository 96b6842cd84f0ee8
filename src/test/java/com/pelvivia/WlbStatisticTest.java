package com.pelvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.crash.CrashHandler;
import com.standin.server.StandInServer;
import com.standin.server.WlbStatsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlbStatisticTest {
    private Application app;

    /** Waits for the SDK's worker thread, moving the clock its delays follow on by 100 ms a step. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() {
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        app = RuntimeEnvironment.getApplication();
        // Robolectric's process has pid 0, which the SDK cannot match to its main process
        ShadowProcess.setPid(4242);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = 4242;
        process.processName = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a7c9b3d2e41");
    }

    @Test
    public void initReadsManifestBecomesReadyAndGetsGuidFromServer() throws Exception {
        WlbStatistic.init(app);
        await(SdkAppState::isReady);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(WlbInfoUtils.getWlbUid(app, "").isEmpty());
        assertFalse(WlbInfoUtils.getWlbUUid(app, "").isEmpty());
        // the guid and the first channel come from the server, which echoes the manifest channel
        await(() -> "official".equals(WlbInfoUtils.getFirstInstallChannel(app)));
        assertEquals(1, WlbStatsHandler.received("guidCreate").size());
        assertFalse(WlbInfoUtils.getWlbGUid(app, "").isEmpty());
    }
}
