/*
 * Drives the WebFragment inside MainActivity's pair tab through Robolectric's WebView shadow. It
 * covers page loading and the loading view, the JavaScript bridge methods (user info, string
 * encryption for the page, the settings dialog), link routing and downloads. Each test starts from
 * freshStart, launches the main screen with consent given, and opens the pair tab. The bridge
 * answers only while a page of the app is loaded. A call made on a non-UI thread shows its dialog
 * only after the main looper runs.
 */
package com.zalritra.appfleet.base;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.status.PageType;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.ui.activity.WebViewActivity;
import com.zalritra.appfleet.ui.fragment.PairFragment;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.SettingDialog;
import com.zenrilio.httplibrary.json.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    /**
     * Runs before each test so that the app's prefs stores belong to this test's new application
     * and its hosts point at the local server.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    /** Opens the pair tab and gives its web page. */
    private static WebFragment openPairPage(MainActivity activity) {
        click(activity.findViewById(R.id.tab_pair));
        // The web page is the first fragment in PairFragment's child manager, and get(0) relies on
        // it being there.
        return (WebFragment) fragment(activity, PairFragment.class).getChildFragmentManager().getFragments().get(0);
    }

    private static WebView webView(WebFragment page) {
        // The WebView is taken as child 0 of flame_container, not looked up by id.
        return (WebView) ((ViewGroup) page.getView().findViewById(R.id.flame_container)).getChildAt(0);
    }

    /** Calls the bridge as the WebView does, on a thread of its own, and fails on what the call throws. */
    public static void onBridgeThread(Runnable call) throws InterruptedException {
        // A one-slot array lets the lambda hand back its Throwable. join() makes that write
        // visible to this thread before assertNull reads it.
        Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        assertNull(failure[0]);
    }

    @Test
    public void pairPageLoadsAndAnswersTheBridge() throws Exception {
        MainActivity activity = launchConsented();
        WebFragment page = openPairPage(activity);
        WebView web = webView(page);
        // The pair page URL itself is what loads. The host's loading view stays visible until
        // progress reaches 100, which is simulated here through the chrome client.
        assertEquals(PageType.PAGE_PAIR, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.host_loading_view).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.host_loading_view).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_webview).getVisibility());

        UserBean user = new UserBean("u7", "小明", "1990-04-05", 1, "aries");
        UserInfoUtils.saveUser(user);
        // getUserInfo must return exactly the JSON that JsonUtils makes of the saved bean.
        assertEquals(JsonUtils.toJson(user), page.getUserInfo());
        // The encrypted text only has to differ from the plain text and decrypt back to it. The
        // cipher text itself is not checked.
        String secret = page.encryptStringForWeb("白羊座");
        assertNotEquals("白羊座", secret);
        assertEquals("白羊座", page.decryptStringForWeb(secret));
    }

    @Test
    public void linksOpenTheInAppBrowserOrOutside() throws Exception {
        MainActivity activity = launchConsented();
        WebFragment page = openPairPage(activity);
        String agreement = UrlConstants.HOST + "/calendar/agreement.html";
        page.startWebViewActivity(1, agreement, "用户服务协议");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, browser).setup().get();
        WebFragment inner = (WebFragment) opened.getSupportFragmentManager().getFragments().get(0);
        assertEquals(agreement, shadowOf(webView(inner)).getLastLoadedUrl());

        page.startWebViewActivity(2, "https://news.example/a", "");
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/a", outside.getDataString());
        page.startWebViewActivity(2, "com.runji.calendar:/android", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherSitesGetNoBridgeOtherLinksAndDownloadsGoToTheSystemAndTheDialogShowsOnTheUiThread() throws Exception {
        MainActivity activity = launchConsented();
        WebFragment page = openPairPage(activity);
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        UserInfoUtils.saveUser(new UserBean("u7", "小明", "1990-04-05", 1, "aries"));
        String secret = page.encryptStringForWeb("白羊座");
        // Once an outside site has started loading, the bridge returns empty strings, even when
        // decrypting a value that was encrypted earlier. Starting the pair page again makes it
        // answer once more.
        client.shouldOverrideUrlLoading(web, "https://news.example/a");
        client.onPageStarted(web, "https://news.example/a", null);
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("", page.getUserInfo());
        assertEquals("", page.decryptStringForWeb(secret));
        client.onPageStarted(web, PageType.PAGE_PAIR, null);
        assertEquals("白羊座", page.decryptStringForWeb(secret));

        // A non-http link is consumed (true) and handed to the system as an activity start, while
        // the WebView keeps its last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        // With checkActivities(true), starting an activity that nothing resolves throws
        // ActivityNotFoundException. The download start below therefore must not let such an
        // exception escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("https://files.example/a.apk", "", "", "application/octet-stream", 1);

        // The dialog from before the call is kept so the check below proves that a new
        // SettingDialog was shown, not an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        // The bridge call runs off the main thread, so the dialog appears only after the main
        // looper is idled.
        onBridgeThread(page::showSettingDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
