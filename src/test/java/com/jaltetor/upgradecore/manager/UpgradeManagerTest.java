/*
 * Robolectric tests run UpgradeManager's check, download, patch merge and install flow against an
 * HTTP server whose release data each test sets through UpgradeHandler.release. setUp builds two
 * small, distinct zip files as the old and new APKs. It writes a channel into a copy of the old
 * one, makes that copy the app's installed source, selects Wi-Fi, initialises UpgradeManager and
 * waits until the installed APK's md5 is stored. Tests move the flow forward by polling the main
 * looper. launch builds the dialog activity the manager started for a given dialog type, and
 * installedFile finds the install intent and checks that, once its extra values are stripped, the
 * file it names matches the new APK.
 */
package com.jaltetor.upgradecore.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.callback.DialogInstallListener;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.dialog.DownLoadLoadingDialogImpl;
import com.jaltetor.upgradecore.dialog.LoadingDialogImpl;
import com.jaltetor.upgradecore.dialog.NotWifiDialogImpl;
import com.jaltetor.upgradecore.dialog.UpdateDialogImpl;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradeui.R;
import com.leon.channel.reader.ChannelReader;
import com.leon.channel.reader.ExtraValueReader;
import com.leon.channel.writer.ChannelWriter;
import com.leon.channel.writer.ExtraValueWriter;
import com.standin.server.StandInServer;
import com.standin.server.UpgradeHandler;
import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * Its own sandbox (instrumentedPackages): the statistics SDK keeps a static worker looper, which
 * Robolectric quits after these tests, so sharing statics would stall later tests of that SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.jaltetor.upgradecore")
public class UpgradeManagerTest {
    private Application app;
    private byte[] oldApk;
    private byte[] newApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots per authority; each test has its own files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so access must be forced before it can be read and cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Points the manager at the /upgrade path of the server StandInServer.start() returns; the
        // error test later replaces this property with its own server.
        System.setProperty("upgrade.server", StandInServer.start() + "/upgrade");
        // nanoTime makes the contents, and so the md5s, differ between the two builds and from
        // test to test.
        oldApk = apk("old build " + System.nanoTime());
        newApk = apk("new build " + System.nanoTime());
        File pristine = new File(app.getCacheDir(), "pristine.apk");
        Files.write(pristine.toPath(), oldApk);
        File installed = new File(app.getCacheDir(), "installed.apk");
        // putChannel writes the channelled copy to installed and leaves pristine as the exact
        // oldApk bytes; the tests expect this channel to reach the installed file.
        assertTrue(ChannelWriter.putChannel(pristine, installed, "huawei"));
        // The manager now sees the channelled copy as the app's installed APK.
        app.getApplicationInfo().sourceDir = installed.getAbsolutePath();
        network(ConnectivityManager.TYPE_WIFI);
        // The pop blacklist is empty, so passive dialogs may show over any screen.
        UpgradeManager.init(app, true, new UpgradeConfig.UpgradeConfigBuilder().setAppkey("key")
                .setPopBlackList(new ArrayList<>()).build());
        // the installed-APK bookkeeping sends the md5 of the APK as built, the server's patch base
        String base = md5(oldApk);
        // Blocks until the background bookkeeping writes this preference, so no test begins before
        // it; the preference is read with an empty default.
        waitFor(() -> base.equals(SPUtil.getValue("key_remove_extra_string_installed_apk_md5", "")));
    }

    @Test
    public void manualCheckDownloadsPatchMergesAndInstalls() throws Exception {
        // Publishes version 111 with a patch from oldApk to newApk and with oldApk as the patch
        // base.
        UpgradeHandler.release(111, "1.1.1", 1, "new things", newApk, diff(oldApk, newApk), oldApk);
        UpgradeManager.checkUpdate(app, true);
        // A manual check shows the loading dialog first, and that dialog must be finishing once
        // the update dialog is up.
        ActivityController<DialogAppInstallForUpdateActivity> checking = launch(LoadingDialogImpl.class);
        DialogAppInstallForUpdateActivity dialog = launch(UpdateDialogImpl.class).get();
        assertTrue(checking.get().isFinishing());
        assertEquals("发现新版本 V1.1.1", text(dialog, R.id.tv_version_code));
        assertEquals("new things", text(dialog, R.id.tv_update_log));
        // While the dialog activity is open, the manager reports the app as in front, with that
        // activity on top.
        assertTrue(UpgradeManager.isAppInfront());
        assertEquals("DialogAppInstallForUpdateActivity", UpgradeManager.getTopActivitySimpleName());

        // Confirming starts the download; with a matching patch, the merged file is tagged diff
        // and keeps the installed channel.
        dialog.findViewById(R.id.bt_confirm_update).performClick();
        ActivityController<DialogAppInstallForUpdateActivity> progress = launch(DownLoadLoadingDialogImpl.class);
        File merged = installedFile();
        assertTrue(progress.get().isFinishing());
        assertEquals("huawei", ChannelReader.getChannel(merged));
        assertEquals("diff", ExtraValueReader.getValue(merged, "apk_from"));
    }

    @Test
    public void badPatchFallsBackToFullPackage() throws Exception {
        byte[] otherBase = apk("other build");
        // The patch is built against a different base, so it cannot turn the installed APK into
        // newApk; the install must be the full package, tagged full, still carrying the channel.
        UpgradeHandler.release(111, "1.1.1", 1, "log", newApk, diff(otherBase, newApk), oldApk);
        UpgradeManager.checkUpdate(app, true);
        launch(UpdateDialogImpl.class).get().findViewById(R.id.bt_confirm_update).performClick();
        File full = installedFile();
        assertEquals("full", ExtraValueReader.getValue(full, "apk_from"));
        assertEquals("huawei", ChannelReader.getChannel(full));
    }

    @Test
    public void onMobileDataAsksBeforeDownloadingAndForcedDialogHasNoCancel() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // No patch is given, so the only download is the full package.
        UpgradeHandler.release(112, "1.1.2", 2, "log", newApk, null, null);
        UpgradeManager.checkUpdate(app, true);
        DialogAppInstallForUpdateActivity dialog = launch(UpdateDialogImpl.class).get();
        // This release is forced, and the cancel button is not shown.
        assertFalse(dialog.findViewById(R.id.bt_cancel_update).isShown());
        dialog.findViewById(R.id.bt_confirm_update).performClick();
        // On mobile data, confirming leaves the update dialog open and brings up the not-Wi-Fi
        // dialog, whose confirm starts the download.
        assertFalse(dialog.isFinishing());
        launch(NotWifiDialogImpl.class).get().findViewById(R.id.update2345_confirm).performClick();
        assertEquals("full", ExtraValueReader.getValue(installedFile(), "apk_from"));
    }

    @Test
    public void silentWifiCheckDownloadsFirstThenOffersZeroTrafficUpgrade() throws Exception {
        // A plain foreground activity for the passive dialog to appear over.
        Robolectric.buildActivity(Activity.class).setup();
        UpgradeHandler.release(111, "1.1.1", 1, "log", newApk, diff(oldApk, newApk), oldApk);
        // A silent check on Wi-Fi downloads first, so the dialog shows the zero-traffic button
        // text and the download-finished label.
        UpgradeManager.checkUpdate(app, false);
        DialogAppInstallForUpdateActivity dialog = launch(UpdateDialogImpl.class).get();
        assertEquals("免流量升级", text(dialog, R.id.bt_confirm_update));
        assertTrue(dialog.findViewById(R.id.tv_download_finish).isShown());
        // After the version is ignored, a later silent check must start no update dialog within
        // 300 ms of idling.
        dialog.findViewById(R.id.tv_ignore_this_version).performClick();
        UpgradeManager.checkUpdate(app, false);
        idleFor(300);
        assertNull(nextDialog(UpdateDialogImpl.class));
    }

    @Test
    public void passiveDialogOnlyOverScreensOffThePopBlackList() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // Re-initialises with "Activity" in the pop blacklist; a plain Activity on top is blocked,
        // while ListActivity is not, so the match is not by substring.
        UpgradeManager.init(app, true, new UpgradeConfig.UpgradeConfigBuilder()
                .setPopBlackList(new ArrayList<>(Collections.singletonList("Activity"))).build());
        Robolectric.buildActivity(Activity.class).setup();
        UpgradeHandler.release(111, "1.1.1", 1, "log", newApk, null, null);
        UpgradeManager.checkUpdate(app, false);
        // Waits for the manager's log line, because a missing intent alone could just mean the
        // check had not finished.
        waitFor(() -> ShadowLog.getLogsForTag("DialogManager").stream()
                .anyMatch(l -> l.msg.equals("top activity is in black pop list")));
        assertNull(nextDialog(UpdateDialogImpl.class));

        Robolectric.buildActivity(ListActivity.class).setup();
        UpgradeManager.checkUpdate(app, false);
        launch(UpdateDialogImpl.class);
    }

    @Test
    public void sameVersionIsAlreadyNewest() throws Exception {
        // The test treats version 110 as the one already installed, so a manual check shows the
        // already-newest toast and onlyCheckUpdate reports error 304.
        UpgradeHandler.release(110, "1.1.0", 1, "log", newApk, null, null);
        UpgradeManager.checkUpdate(app, true);
        waitFor(() -> "已是最新版本".equals(toast()));
        Result result = onlyCheck();
        assertEquals(304, result.error);
    }

    @Test
    public void onlyCheckUpdateReportsTheNewVersion() throws Exception {
        // A third argument of 2 yields a forced update, as the assertion on response.forced shows.
        UpgradeHandler.release(111, "1.1.1", 2, "log", newApk, null, null);
        Result result = onlyCheck();
        assertEquals(200, result.success);
        assertEquals("1.1.1", result.response.userVersion);
        assertTrue(result.response.forced);
    }

    @Test
    public void errorsReachToastsAndCallbacks() throws Exception {
        // One-element arrays let the handler lambda read values that the test changes between
        // checks.
        String[] answer = {""};
        int[] status = {500};
        // Port 0 takes any free port; the property below points at its root, without a path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> StandInServer.reply(ex, status[0], answer[0]));
        server.start();
        try {
            System.setProperty("upgrade.server", "http://127.0.0.1:" + server.getAddress().getPort());
            UpgradeManager.checkUpdate(app, true);
            waitFor(() -> "检查更新失败，请稍后重试".equals(toast()));
            // HTTP 500 comes back as error 500, a 200 answer with a non-JSON body as 603, and no
            // active network as 601.
            assertEquals(500, onlyCheck().error);

            status[0] = 200;
            answer[0] = "<html>";
            // Reset because the next toast carries the same failure text, so waiting on the latest
            // toast would otherwise pass at once.
            ShadowToast.reset();
            UpgradeManager.checkUpdate(app, true);
            waitFor(() -> "检查更新失败，请稍后重试".equals(toast()));
            assertEquals(603, onlyCheck().error);

            // a success answer without data: no new version
            answer[0] = "{\"code\":200,\"msg\":\"ok\"}";
            UpgradeManager.checkUpdate(app, true);
            waitFor(() -> "已是最新版本".equals(toast()));

            // A negative type leaves no active network.
            network(-1);
            UpgradeManager.checkUpdate(app, true);
            waitFor(() -> "网络不可用，请检查网络设置".equals(toast()));
            assertEquals(601, onlyCheck().error);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Collects what onlyCheckUpdate reports; success stays 0 and response stays null if the
     * matching callback never runs.
     */
    private static class Result {
        int success;
        int error;
        UpgradeResponse response;
    }

    /**
     * Waits until onResponse or onError runs; onSuccess only records its code.
     */
    private Result onlyCheck() {
        Result result = new Result();
        boolean[] done = {false};
        UpgradeManager.onlyCheckUpdate(app, new ICheckUpdateCallback() {
            @Override
            public void onResponse(UpgradeResponse response) {
                result.response = response;
                done[0] = true;
            }

            @Override
            public void onSuccess(int code) {
                result.success = code;
            }

            @Override
            public void onError(int code, String msg) {
                result.error = code;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return result;
    }

    /**
     * Polls the recorded started activities until one carries a type extra of the given dialog
     * class, then builds the dialog activity from that intent.
     */
    private ActivityController<DialogAppInstallForUpdateActivity> launch(Class<? extends DialogInstallListener> type) {
        Intent[] found = {null};
        waitFor(() -> (found[0] = nextDialog(type)) != null);
        return Robolectric.buildActivity(DialogAppInstallForUpdateActivity.class, found[0]).setup();
    }

    private Intent nextDialog(Class<?> type) {
        // Each getNextStartedActivity call removes the intent, so any non-matching intents before
        // the match are dropped and later calls no longer see them.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (type.isInstance(i.getSerializableExtra("type"))) {
                return i;
            }
        }
        return null;
    }

    /** The APK the install intent hands to the installer, through the upgrade FileProvider. */
    private File installedFile() throws Exception {
        Intent[] found = {null};
        waitFor(() -> {
            // Drains every recorded intent and keeps the last ACTION_VIEW one.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", found[0].getType());
        assertEquals(app.getPackageName() + ".upgrade.fileprovider", found[0].getData().getAuthority());
        String path = found[0].getData().getPath();
        // Splitting with limit 3 gives an empty first part, the root name and the rest; for
        // example, /root/a/b.apk resolves to root/a/b.apk under the files dir.
        String[] parts = path.split("/", 3);
        File file = new File(new File(app.getFilesDir(), parts[1]), parts[2]);
        File stripped = new File(app.getCacheDir(), "stripped.apk");
        // Strips the written extra values into a copy, which must hash the same as newApk.
        assertTrue(ExtraValueWriter.removeAll(file, stripped));
        assertEquals(md5(newApk), md5(read(stripped)));
        return file;
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 reads the digest as unsigned, and %032x pads with zeros to 32 hex digits, so
        // leading zero bytes are kept.
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.update2345_toast_tv)).getText().toString();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; otherwise the active network is a connected one
        // of the given type with an LTE subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A zip with one classes.dex entry holding 200 lines of the given text, so two builds differ
     * only in their text and bsdiff has shared structure to work with.
     */
    private static byte[] apk(String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (int i = 0; i < 200; i++) {
                zip.write((content + " line " + i + "\n").getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] diff(byte[] from, byte[] to) throws Exception {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // A jbsdiff patch that turns from into to.
        Diff.diff(from, to, patch);
        return patch.toByteArray();
    }

    /**
     * Waits in real time, idling the main looper every 10 ms; used to check that something does
     * not happen.
     */
    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Polls every 10 ms for up to 15 seconds, idling the main looper each round so queued work
     * runs while other threads make progress; fails on timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
