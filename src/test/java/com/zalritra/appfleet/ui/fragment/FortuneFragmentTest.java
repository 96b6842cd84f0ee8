/*
 * Drives the fortune page of MainActivity under Robolectric. It covers choosing a sign card,
 * loading the user from the server when only an id is stored, the web bridge's page check, its
 * setting dialog and downloads, and the error view with retry. Each test starts from
 * AppStart.freshStart, launches through launchConsented and reaches the FortuneFragment with
 * fragment, while waitFor polls for work that finishes asynchronously. The page title and the
 * CommonWebView's last loaded URL, read through Robolectric shadows, are the main observations.
 */
package com.zalritra.appfleet.ui.fragment;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.waitFor;
import static com.zalritra.appfleet.base.WebFragmentTest.onBridgeThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.mvp.contract.PutUserInfoContract;
import com.zalritra.appfleet.mvp.presenter.PutUserInfoPresenter;
import com.zalritra.appfleet.status.Constellations;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.CommonWebView;
import com.zalritra.appfleet.widget.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FortuneFragmentTest {
    /**
     * Runs before every test, so each one starts from the state AppStart.freshStart sets up rather
     * than what an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    /**
     * Reads the page title as plain text; the tests compare it with a sign name or a nickname
     * followed by 运势.
     */
    private static String title(FortuneFragment fortune) {
        return ((TextView) fortune.getView().findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void pickingASignSavesItAndPushesItsDataIntoThePage() throws Exception {
        MainActivity activity = launchConsented();
        FortuneFragment fortune = fragment(activity, FortuneFragment.class);
        // The sign data arrives asynchronously; waiting for the aries entry makes sure
        // FortuneDataHelper holds data before a card is picked and its data compared.
        waitFor(() -> !TextUtils.isEmpty(FortuneDataHelper.getString("aries")));
        RecyclerView recycler = fortune.getView().findViewById(R.id.recycler);
        View card = null;
        int sign = -1;
        // Scans the visible cards and stops at the first whose sign the title does not already
        // start with, so the click has to change the title; each card's image tag holds its
        // position, which indexes both DISPLAY_NAMES and CONSTELLATION_KEYS.
        for (int i = 0; i < recycler.getChildCount() && card == null; i++) {
            int position = (Integer) recycler.getChildAt(i).findViewById(R.id.image).getTag();
            if (!title(fortune).startsWith(Constellations.DISPLAY_NAMES[position])) {
                card = recycler.getChildAt(i);
                sign = position;
            }
        }
        click(card);
        // The chosen position is persisted and read back through UserInfoUtils.getGesturePosition.
        assertEquals(Integer.valueOf(sign), UserInfoUtils.getGesturePosition());
        assertEquals(Constellations.DISPLAY_NAMES[sign] + "运势", title(fortune));
        CommonWebView web = fortune.getView().findViewById(R.id.web_view);
        String data = FortuneDataHelper.getString(Constellations.CONSTELLATION_KEYS[sign]);
        // The stored data goes into the page as a raw JavaScript argument: for data D the last URL
        // must be exactly javascript:setFortuneData(D), with no quoting added.
        assertEquals("javascript:setFortuneData(" + data + ")", shadowOf(web).getLastLoadedUrl());
        // The bridge getter hands the page the same string that was pushed in.
        assertEquals(data, fortune.getConstellationDataForWeb());
        // Week data only has to be non-empty here.
        assertNotEquals("", fortune.getWeekDataForWeb());
    }

    @Test
    public void withoutAUserAsksForOneAndLaterShowsTheServersUser() throws Exception {
        MainActivity activity = launchConsented();
        // With no user stored, launching opens a SettingDialog on its own; the test waits for it
        // and leaves it open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);

        // A one-element array lets the anonymous callback hand its result out, since it cannot
        // assign a local variable.
        UserBean[] saved = new UserBean[1];
        PutUserInfoPresenter presenter = new PutUserInfoPresenter(activity);
        presenter.attachView(new PutUserInfoContract.PutUserInfoCallback() {
            @Override
            public void onPutUserInfoSuccess(UserBean bean) {
                saved[0] = bean;
            }

            @Override
            public void onPutUserInfoError(Integer code, String message) {
            }
        });
        // The user is saved through the presenter with a null first argument; the id used
        // afterwards is the one in the bean that the success callback receives.
        presenter.putUserInfo(new UserBean(null, "小红", "1992-08-01", 2, "leo"));
        waitFor(() -> saved[0] != null);
        // this device knows only the user's id; the fortune page asks the server for the rest
        UserInfoUtils.Store.setUserId(saved[0].getUserId());
        // A second launch builds a new fragment, which has to load the nickname and sign itself:
        // the title becomes the nickname plus 运势, and the sign leo is then stored locally.
        FortuneFragment fortune = fragment(launchConsented(), FortuneFragment.class);
        waitFor(() -> "小红运势".equals(title(fortune)));
        assertEquals("leo", UserInfoUtils.getConstellation());
    }

    @Test
    public void onlyTheFortunePageGetsTheBridgeItsDialogShowsOnTheUiThreadAndDownloadsGoToTheSystem() throws Exception {
        FortuneFragment fortune = fragment(launchConsented(), FortuneFragment.class);
        CommonWebView web = fortune.getView().findViewById(R.id.web_view);
        // While the page is the fortune page, encrypt and decrypt round-trip a string.
        String secret = fortune.encryptStringForWeb("白羊座");
        assertEquals("白羊座", fortune.decryptStringForWeb(secret));
        // Starting a page at another address cuts the bridge off, so the same secret then decrypts
        // to an empty string; the fortune URL is started again before the dialog and download
        // steps.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://ads.example/page.html", null);
        assertEquals("", fortune.decryptStringForWeb(secret));
        shadowOf(web).getWebViewClient().onPageStarted(web, UrlConstants.FORTUNE_URL, null);

        // The dialog shown before is kept to prove that a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        // showSettingDialog is called from the bridge thread, and the dialog only shows once the
        // main looper runs, so the call has to hand its work to the UI thread.
        onBridgeThread(fortune::showSettingDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog && ShadowDialog.getLatestDialog().isShowing());
        // With activity checking on, Robolectric throws when an activity intent resolves to
        // nothing, so the download callback finishing without an exception shows that any activity
        // it starts can be resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("https://files.example/a.apk", "", "", "application/octet-stream", 1);
    }

    @Test
    public void noNetworkOrAFailedPageShowsTheErrorViewAndRetryReloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved and removed before launch so the page starts offline; it is
        // put back later to let a retry go through.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FortuneFragment fortune = fragment(launchConsented(), FortuneFragment.class);
        View error = fortune.getView().findViewById(R.id.activity_empty_data_view);
        TextView errorText = error.findViewById(R.id.empty_data_detail_text_view);
        // Offline at launch, the error view is visible and shows the networking_retry text.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(fortune.getString(R.string.networking_retry), errorText.getText().toString());

        CommonWebView web = fortune.getView().findViewById(R.id.web_view);
        // Waits until the web view has loaded some URL, so the reload counts below are taken after
        // the first load.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // A retry while still offline only shows a toast with the same text and does not reload.
        click(error.findViewById(R.id.empty_data_retry_button));
        assertEquals(fortune.getString(R.string.networking_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        // With the network back, one retry gives exactly one reload.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(error.findViewById(R.id.empty_data_retry_button));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A host-lookup failure reported for the fortune URL's request puts the error view back
        // up, now with the network_request_failed text.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(UrlConstants.FORTUNE_URL), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(fortune.getString(R.string.network_request_failed), errorText.getText().toString());
    }

    /**
     * Builds a request for the given URL that reports itself as a main-frame GET with no redirect,
     * no gesture and no headers, which is all onReceivedError is given here.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
