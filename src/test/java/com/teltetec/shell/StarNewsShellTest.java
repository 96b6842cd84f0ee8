/*
 * Follows one shell start in which the plugin apk is present but init fails. A news container
 * fragment is requested before init and attached to an activity; then the apk is placed as the
 * private copy with registered package info and stored version info. StarNewsShell.init runs while
 * the main looper is pumped until an InitNotifier listener sees the failure. Afterwards the backup
 * copy must exist, the progress view must stay visible, no child fragment may be added, and the
 * activity must not finish.
 */
package com.teltetec.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.standin.server.StandInServer;
import com.teltetec.pluginsdk.InitNotifier;
import com.teltetec.pluginsdk.load.PluginSpKeys;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.teltetec.pluginsdk.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * Its own sandbox (instrumentedPackages): these tests start the statistics SDK, whose static worker
 * looper Robolectric quits after them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.teltetec.shell")
public class StarNewsShellTest {

    /**
     * The plugin apk loads, but the shell class it names stays hidden (StringDecoder decodes
     * nothing), so init fails: the news container must keep its progress view and the queued
     * fragment request must be dropped.
     */
    @Test
    public void newsFragmentBeforeInitKeepsProgressWhenShellClassIsMissing() throws Exception {
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        Application app = RuntimeEnvironment.getApplication();
        // Requested before init, so the container shows progress until a plugin answers.
        ContainerFragment container = StarNewsShell.getNewsFragment("300101", "100059", "10005901", -1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view at once, so the progress view can be looked up on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        View progress = container.getView().findViewById(R.id.plugin_fragment_container_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        File plugin = new File(app.getFilesDir(), "startNewsPluginPrivate/Start_News_Business.jar");
        plugin.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/newsplugin/plugin.apk")) {
            Files.copy(in, plugin.toPath());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.newsplugin";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Robolectric returns this PackageInfo for the private copy's path, so the apk can be
        // loaded.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(plugin.getPath(), info);
        PluginManager.getInstance().attachContext(app);
        // Version info with no md5 field, stored under the private copy's key.
        PreferenceUtil.putString(PluginSpKeys.PLUGIN_INFO_KEY, "{\"version\":5,\"versionName\":\"0.5\"}");
        final CountDownLatch failed = new CountDownLatch(1);
        InitNotifier.getInstance().addListener(new InitNotifier.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure() {
                failed.countDown();
            }
        });

        StarNewsShell.init(app, 0, "", "", "", "");
        // Pumps the main looper in up to 200 rounds of 50 ms, until the failure callback releases
        // the latch.
        for (int i = 0; i < 200 && failed.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            failed.await(50, TimeUnit.MILLISECONDS);
        }

        assertEquals(0, failed.getCount());
        // One more idle runs tasks posted after the failure callback before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("loaded, then backed up", new File(app.getFilesDir(), "startNewsPluginBackUpPrivate/Start_News_Business.jar").exists());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(container.getChildFragmentManager().getFragments().isEmpty());
        // The failure leaves the host activity running.
        assertFalse(activity.isFinishing());
    }
}
