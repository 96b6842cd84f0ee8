/*
 * Exercises MainActivity end to end under Robolectric. It covers the privacy consent on first
 * launch and its refusal path, switching among the four bottom tabs, rebuilding tab views, tab
 * names taken from cached cloud config, and the upgrade SDK's dialog when the server offers a
 * newer release. Each test begins with freshStart, so prefs and hosts belong to the new
 * application. A test that publishes version 111 through UpgradeHandler publishes 110 again in
 * finally, so later tests do not see a newer release.
 */
package com.zalritra.appfleet.ui;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.topDialog;
import static com.zalritra.appfleet.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jaltetor.upgradecore.dialog.LoadingDialogImpl;
import com.jaltetor.upgradecore.dialog.UpdateDialogImpl;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.standin.server.UpgradeHandler;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.ui.activity.WebViewActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.ui.fragment.NewsFragment;
import com.zalritra.appfleet.ui.fragment.PairFragment;
import com.zalritra.appfleet.ui.fragment.UserFragment;
import com.zalritra.appfleet.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    @Test
    public void firstLaunchAsksConsentThenShowsTheTabs() throws Exception {
        // No consent is stored yet, so this launch shows the privacy dialog and no tab fragment.
        // The first clickable span in the dialog's text opens the privacy policy in
        // WebViewActivity through the url extra.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> topDialog(first) != null);
        assertNull(fragment(first, FortuneFragment.class));
        TextView content = topDialog(first).findViewById(R.id.pms_privacy_content_tv);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent policy = shadowOf(first).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(UrlConstants.HOST + "/calendar/privacy.html?app=constellation", policy.getStringExtra("url"));

        // A second instance goes through launchConsented, which clicks the consent button if a
        // dialog offers one and waits until the fortune tab shows.
        MainActivity activity = launchConsented();
        click(activity.findViewById(R.id.tab_pair));
        assertNotNull(fragment(activity, PairFragment.class));
        assertNull(fragment(activity, FortuneFragment.class));
        assertTrue(activity.findViewById(R.id.tab_pair).isSelected());
        click(activity.findViewById(R.id.tab_news));
        // no news plugin here: the news container waits for it
        assertTrue(fragment(activity, NewsFragment.class).getChildFragmentManager().getFragments().get(0) instanceof ContainerFragment);
        click(activity.findViewById(R.id.tab_user));
        UserFragment user = fragment(activity, UserFragment.class);
        // The check after this click only requires that UserFragment is still the tab being shown.
        click(user.getView().findViewById(R.id.imageView));
        assertNotNull(fragment(activity, UserFragment.class));
        click(activity.findViewById(R.id.tab_fortune));
        assertNotNull(fragment(activity, FortuneFragment.class));
    }

    @Test
    public void aRecreatedPairOrNewsViewKeepsOneChildPage() throws Exception {
        MainActivity activity = launchConsented();
        click(activity.findViewById(R.id.tab_pair));
        click(activity.findViewById(R.id.tab_news));
        FragmentManager fm = activity.getSupportFragmentManager();
        // The loop runs over a copy, so the detach and attach commits cannot change the list being
        // iterated.
        for (Fragment tab : new ArrayList<>(fm.getFragments())) {
            if (tab instanceof PairFragment || tab instanceof NewsFragment) {
                // commitNow runs each step at once, so the tab's view is torn down and rebuilt
                // before the count. Rebuilding must not add a second child page.
                fm.beginTransaction().detach(tab).commitNow();
                fm.beginTransaction().attach(tab).commitNow();
                assertEquals(1, tab.getChildFragmentManager().getFragments().size());
            }
        }
    }

    @Test
    public void theCloudTabConfigRenamesValidTabs() throws Exception {
        // The cached config holds two entries. The one with specificType 0 renames the fortune tab
        // to 星座. The one with specificType 3 is expected to change nothing, so the user tab keeps
        // 我的.
        new SpHelper("config_sp_name").put("tab_config_data_key",
                "{\"tabs\":[{\"name\":\"星座\",\"specificType\":0},{\"name\":\"坏\",\"specificType\":3}]}");
        MainActivity activity = launchConsented();
        assertEquals("星座", ((TextView) activity.findViewById(R.id.tab_fortune)).getText().toString());
        assertEquals("我的", ((TextView) activity.findViewById(R.id.tab_user)).getText().toString());
    }

    @Test
    public void refusingConsentTwiceClosesTheApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> topDialog(activity) != null);
        // The first dialog's other_pms_positive_btn leads to a second dialog that has
        // pms_negative_btn. Refusing there must finish the activity before any tab is shown.
        click(topDialog(activity).findViewById(R.id.other_pms_positive_btn));
        waitFor(() -> topDialog(activity) != null && topDialog(activity).findViewById(R.id.pms_negative_btn) != null);
        click(topDialog(activity).findViewById(R.id.pms_negative_btn));
        assertTrue(activity.isFinishing());
        assertNull(fragment(activity, FortuneFragment.class));
    }

    @Test
    public void aNewerReleaseOnWifiEndsInTheZeroTrafficDialogWithoutACheckingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set up because this test expects the update dialog's
        // zero-traffic confirm label.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the installed APK carries its channel, which the SDK writes into the downloaded one
        File apk = new File(app.getCacheDir(), "app.apk");
        // A zip with one empty classes.dex entry is enough for ChannelWriter to write a channel
        // into a copy of it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        File installed = new File(app.getCacheDir(), "installed.apk");
        assertTrue(com.leon.channel.writer.ChannelWriter.putChannel(apk, installed, "official"));
        // Pointing sourceDir at the channel-stamped copy makes it the installed APK the app
        // reports.
        app.getApplicationInfo().sourceDir = installed.getAbsolutePath();
        // The server now offers version 111, and its download is the bytes of the APK without a
        // channel.
        UpgradeHandler.release(111, "1.1.1", 1, "log", Files.readAllBytes(apk.toPath()), null, null);
        try {
            MainActivity activity = launchConsented();
            Intent[] dialog = {null};
            // Started activities are drained one at a time. Any LoadingDialogImpl type fails the
            // test at once, and the loop stops at the first UpdateDialogImpl. waitFor keeps
            // polling until that one appears.
            waitFor(() -> {
                for (Intent i; dialog[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    assertFalse(i.getSerializableExtra("type") instanceof LoadingDialogImpl);
                    dialog[0] = i.getSerializableExtra("type") instanceof UpdateDialogImpl ? i : null;
                }
                return dialog[0] != null;
            });
            // The dialog activity is built from the captured intent so that its confirm button
            // text can be read.
            DialogAppInstallForUpdateActivity update = Robolectric.buildActivity(DialogAppInstallForUpdateActivity.class, dialog[0]).setup().get();
            assertEquals("免流量升级", ((TextView) update.findViewById(com.jaltetor.upgradeui.R.id.bt_confirm_update)).getText().toString());
        } finally {
            UpgradeHandler.release(110, "1.1.0", 1, "log", new byte[]{1}, null, null);
        }
    }
}
