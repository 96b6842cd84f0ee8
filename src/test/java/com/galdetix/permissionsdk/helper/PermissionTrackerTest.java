/*
 * Runs the privacy and permission flows once, with the WlbStatistic SDK pointed at a local HTTP
 * server. It then polls that server until every expected event id appears in its recorded uploads.
 * The server address is set first, the SDK is initialised as the main process next, and
 * EPermission is registered after that.
 */
package com.galdetix.permissionsdk.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.PermissionActivity;
import com.galdetix.epermission.util.StatsReporter;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.pelvivia.WlbStatistic;
import com.pelvivia.WlbTestEnv;
import com.standin.server.StandInServer;
import com.standin.server.WlbStatsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/* Its own sandbox: the statistics SDK keeps its client and worker looper in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.galdetix.permissionsdk.helper")
public class PermissionTrackerTest {

    @Test
    public void trackersSendTheirEventsThroughTheStatisticsSdk() throws Exception {
        // Points the SDK at the /wlb path of the server StandInServer.start() returns, through a
        // system property set before the SDK is initialised.
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        Application app = RuntimeEnvironment.getApplication();
        WlbTestEnv.runAsMainProcess(app);
        WlbStatistic.init(app);
        EPermission.setApplication(app);

        // PermissionTracker: the privacy dialog shown and agreed to
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null listener: here only the trackers observe the privacy flow.
        EPermission.checkPrivacyAgreement(host, new PermissionDialogConfig(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbstractPmsDialog) host.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"))
                .getPositiveView().performClick();
        // DeviceEventStats: the permission activity started with no request
        Robolectric.buildActivity(PermissionActivity.class).setup();
        // StatsReporter, once switched on: a permission check
        StatsReporter.enabled = true;
        // CAMERA is not granted, so this check gives the start and failed events expected below.
        EPermission.request(app, Manifest.permission.CAMERA).hasAllGranted();

        // The device event id is built from the build brand, model and SDK level around a fixed
        // middle part.
        String device = Build.BRAND + Build.MODEL + "_activitybackdestroy_" + Build.VERSION.SDK_INT;
        String[] expected = {"privacy_dialog#show", "privacy_dialog#known#click", "privacy_dialog#agree",
                device, "epermission_checkRuntimeStart_CAMERA", "epermission_checkRuntimeFailed_CAMERA"};
        // Polls for up to 30 seconds; each round advances the main looper by 200 ms and sleeps
        // briefly in real time for work off the main thread.
        long end = System.currentTimeMillis() + 30000;
        while (!uploadedAll(expected)) {
            // On timeout, the failure message shows what the server has recorded so far.
            assertTrue("events not uploaded: " + WlbStatsHandler.events("constellation"),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static boolean uploadedAll(String[] eventIds) {
        String uploaded = WlbStatsHandler.events("constellation").toString();
        for (String id : eventIds) {
            // Each id must appear wrapped in double quotes, so it only counts as a whole JSON
            // string; "privacy_dialog#agree" does not match inside "privacy_dialog#agree_x".
            if (!uploaded.contains("\"" + id + "\"")) {
                return false;
            }
        }
        return true;
    }
}
