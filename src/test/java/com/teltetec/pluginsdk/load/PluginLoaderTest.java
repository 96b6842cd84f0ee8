/*
 * Drives plugin loading end to end through PluginLoader.getInstance().init with a listener that
 * records onPreLoad, onLoaded and onLoadFailed in outcome and releases a latch. Each test copies
 * the test apk into a public, private or backup folder under the app's files and stores version
 * info with an md5 in preferences. It then checks the callback sequence and which file paths
 * PluginManager reported as failed loads. PluginManager is a shared singleton, so setUp attaches
 * the context and clears its listener list by reflection before every test.
 */
package com.teltetec.pluginsdk.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.standin.server.StandInServer;
import com.teltetec.pluginsdk.PluginLoadListener;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.plugin.core.PluginInstance;
import com.teltetec.pluginsdk.utils.PreferenceUtil;
import com.teltetec.shell.PluginLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * Its own sandbox (instrumentedPackages): these tests start the statistics SDK, whose static worker
 * looper Robolectric quits after them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.teltetec.pluginsdk.load")
public class PluginLoaderTest {
    private Application app;
    /**
     * Not final: refusedUpdateIsNotLoadedOnNextStart loads twice and needs a new latch, since a
     * CountDownLatch cannot be reset.
     */
    private CountDownLatch done = new CountDownLatch(1);
    /**
     * Copy-on-write, because listener callbacks may run on a thread other than the test thread.
     */
    private final List<String> outcome = new CopyOnWriteArrayList<>();

    private final PluginLoadListener listener = new PluginLoadListener() {
        @Override
        public void onPreLoad() {
            outcome.add("preLoad");
        }

        @Override
        public void onLoaded(@NonNull PluginInstance instance) {
            outcome.add("loaded");
            done.countDown();
        }

        @Override
        public void onLoadFailed() {
            outcome.add("failed");
            done.countDown();
        }
    };

    /**
     * Runs before each test; the server property must be set before a load starts the statistics
     * client.
     */
    @Before
    public void setUp() throws Exception {
        // the loader starts the plugin's statistics client, which reports to the server stand-in
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().attachContext(app);
        // a load keeps its listener in the shared PluginManager: one of an earlier test would answer this test's loads
        Field listeners = PluginManager.class.getDeclaredField("listeners");
        // Lets the test read the listeners field whatever its access modifier, so the list can be
        // emptied.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(PluginManager.getInstance())).clear();
    }

    /** Copies the test plugin apk (src/test/resources/newsplugin) to a file of the app. */
    static File pluginFile(Application app, String dir) throws Exception {
        // Each call writes to "<files>/<dir>/Start_News_Business.jar"; REPLACE_EXISTING lets a
        // test write the same path again.
        File file = new File(app.getFilesDir() + "/" + dir, "Start_News_Business.jar");
        file.getParentFile().mkdirs();
        try (InputStream in = PluginLoaderTest.class.getResourceAsStream("/newsplugin/plugin.apk")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s in total; each round first runs pending
        // main-looper tasks, since load results may be posted there.
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("load finished", 0, latch.getCount());
    }

    /** The paths under the app's files that PluginManager fails to load from now on. */
    private List<String> triedPaths() {
        final List<String> tried = new CopyOnWriteArrayList<>();
        PluginManager.getInstance().addListener(new PluginManager.PluginListener() {
            @Override
            public void onPluginLoaded(@NonNull PluginInstance plugin) {
            }

            @Override
            public void onPluginLoadFailed(String path) {
                // Keeps only paths under the app's files and strips that prefix;
                // "<files>/startNewsPluginPrivate/Start_News_Business.jar" becomes
                // "/startNewsPluginPrivate/Start_News_Business.jar".
                if (path != null && path.startsWith(app.getFilesDir().getPath())) {
                    tried.add(path.substring(app.getFilesDir().getPath().length()));
                }
            }
        });
        return tried;
    }

    private void load() throws InterruptedException {
        // Every test loads with the same zero and empty-string arguments; only the files and
        // preferences laid down beforehand differ.
        PluginLoader.getInstance().init(app, 0, "", "", "", "", listener);
        await(done);
    }

    @Test
    public void noAssetReportsFailure() throws Exception {
        // No plugin file was written, so the only callbacks are preLoad followed by failed.
        load();
        assertEquals("[preLoad, failed]", outcome.toString());
    }

    @Test
    public void updateWithWrongMd5IsRefused() throws Exception {
        pluginFile(app, "startNewsPluginPublic");
        // The stored md5 is not the digest of the copied apk, which is what makes the update be
        // refused.
        PreferenceUtil.putString(PluginSpKeys.PUBLIC_INFO_KEY, "{\"version\":99,\"versionName\":\"9.9\",\"md5\":\"0123456789abcdef0123456789abcdef\"}");
        load();
        assertEquals("[preLoad, failed]", outcome.toString());
        // the update became the private copy, but was not loaded
        assertTrue(new File(app.getFilesDir(), "startNewsPluginPrivate/Start_News_Business.jar").exists());
    }

    @Test
    public void refusedUpdateIsNotLoadedOnNextStart() throws Exception {
        pluginFile(app, "startNewsPluginPublic");
        PreferenceUtil.putString(PluginSpKeys.PUBLIC_INFO_KEY, "{\"version\":99,\"versionName\":\"9.9\",\"md5\":\"0123456789abcdef0123456789abcdef\"}");
        load();
        // Registered after the first load, so only failures from the second load are counted; the
        // empty result shows that the refused private copy was not tried again.
        List<String> tried = triedPaths();
        // the next start finds the refused update as the private copy
        done = new CountDownLatch(1);
        load();
        assertEquals("[preLoad, failed, preLoad, failed]", outcome.toString());
        assertEquals("[]", tried.toString());
    }

    @Test
    public void refusedPrivateCopyGoesToTheBackup() throws Exception {
        pluginFile(app, "startNewsPluginPrivate");
        PreferenceUtil.putString(PluginSpKeys.PLUGIN_INFO_KEY, "{\"version\":99,\"versionName\":\"9.9\",\"md5\":\"0123456789abcdef0123456789abcdef\"}");
        // The loader in the load package is created only to ask it for the backup path; an empty
        // file is placed there.
        File backup = new File(new com.teltetec.pluginsdk.load.PluginLoader(app).getBackupPath());
        backup.getParentFile().mkdirs();
        new FileOutputStream(backup).close();
        List<String> tried = triedPaths();
        load();
        assertEquals("[preLoad, failed]", outcome.toString());
        // The private copy is refused on its md5, so the backup is the one path tried.
        assertEquals("[/startNewsPluginBackUpPrivate/Start_News_Business.jar]", tried.toString());
    }

    @Test
    public void failedLoadRetriesWithBackupThenReportsFailure() throws Exception {
        File update = pluginFile(app, "startNewsPluginPublic");
        PreferenceUtil.putString(PluginSpKeys.PUBLIC_INFO_KEY,
                "{\"version\":99,\"versionName\":\"9.9\",\"md5\":\"" + WlbMd5Utils.md5File(update) + "\"}");
        File backup = new File(new com.teltetec.pluginsdk.load.PluginLoader(app).getBackupPath());
        backup.getParentFile().mkdirs();
        new FileOutputStream(backup).close();
        List<String> tried = triedPaths();
        // the apk is not parsed by this host's package manager, so neither load succeeds
        load();
        assertEquals("[preLoad, failed]", outcome.toString());
        assertEquals("[/startNewsPluginPrivate/Start_News_Business.jar, /startNewsPluginBackUpPrivate/Start_News_Business.jar]",
                tried.toString());
    }
}
