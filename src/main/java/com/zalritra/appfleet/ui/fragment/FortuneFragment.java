/*
 * Shows a carousel of constellation cards above a WebView page that renders fortune data, and
 * keeps the two in step. Choosing a card updates the title and the saved position, and pushes that
 * card's data into the page through a javascript: call. The presenter's user result arrives in
 * onUserLoaded. It either binds the user, which moves the carousel and pushes data, or opens the
 * settings dialog. The page calls back through methods exposed under the bridge name
 * constellation. Six of those methods first check that the current main-frame page, recorded in
 * pageUrl, has the same origin as url.
 */
package com.zalritra.appfleet.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilio.httplibrary.json.JsonUtils;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.status.Constellations;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.app.AppFleetApplication;
import com.zalritra.appfleet.upgrade.ThrottledClickListener;
import com.zalritra.appfleet.base.BaseSupportFragment;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.mvp.contract.FortuneContract;
import com.zalritra.appfleet.mvp.presenter.FortunePresenter;
import com.zalritra.appfleet.params.CommonParams;
import com.zalritra.appfleet.statistic.AnalyzeEvent;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.util.ConstellationUtils;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.UrlRouter;
import com.pelvivia.util.WlbNetworkUtils;
import com.zalritra.appfleet.util.ToastUtils;
import com.zalritra.appfleet.util.ColorUtils;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.ui.activity.SettingActivity;
import com.zalritra.appfleet.ui.adapter.FortuneCardAdapter;
import com.zalritra.appfleet.widget.CarouselLayoutManager;
import com.zalritra.appfleet.widget.CenterSnapHelper;
import com.zalritra.appfleet.widget.CommonWebView;
import com.zalritra.appfleet.widget.ScrollHelper;
import com.zalritra.appfleet.widget.SettingDialog;
import com.zalritra.appfleet.widget.ViewPagerLayoutManager;
import com.zalritra.encrypt.SecJob;

import java.lang.reflect.Method;
import java.util.Calendar;

public class FortuneFragment extends BaseSupportFragment implements FortuneContract.FortuneView {

    private static String TAG = "FortuneFragment";
    private SettingDialog settingDialog;
    private CommonWebView webView;
    private FrameLayout flameContainer;
    private RecyclerView recyclerView;
    private TextView titleText;
    private LinearLayout settingLayout;
    /**
     * The configured page address. It is the first page loaded, the reference origin for
     * isPageHost, and the address that load errors are matched against.
     */
    private String url = UrlConstants.FORTUNE_URL;
    // The main frame's page, also read on the JS bridge's thread
    private volatile String pageUrl = url;
    /**
     * Index into Constellations.CONSTELLATION_KEYS and DISPLAY_NAMES, and also the carousel
     * position. It is set by card selection, the initial resolution and bindUserInfo. The bridge
     * method getConstellationDataForWeb reads it.
     */
    private int currentIndex = 0;
    private CarouselLayoutManager layoutManager;
    private CenterSnapHelper snapHelper;
    /**
     * Prefix of the title text. It holds either the user's nickname or the selected
     * constellation's display name.
     */
    private String displayName = "";
    private String nickName = "";
    private String constellation = "";
    private UserBean userBean = null;
    private View emptyDataView;
    private View loadingView;
    private FortunePresenter presenter;

    /**
     * A non-null user is bound to the carousel and title, then passed as JSON to the page's
     * setUserInfo function. A null user opens the settings dialog and calls setUserInfo with no
     * argument. The field keeps the user so that getUserInfo answers with it rather than with the
     * stored profile values.
     */
    public void updateUser(UserBean userBean) {
        this.userBean = userBean;
        if (userBean != null) {
            bindUserInfo(userBean);
            if (webView != null) {
                String messageJson = JsonUtils.toJson(userBean);
                webView.loadUrl("javascript:setUserInfo(" + messageJson + ")");
            }
        } else {
            showSettingDialog();
            if (webView != null) {
                webView.loadUrl("javascript:setUserInfo()");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fortune;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView(View rootView) {
        // Returns early without a root view or host activity, which leaves every view field null.
        if (rootView == null || getHostActivity() == null) return;

        getHostActivity().resetStatusBar();
        getHostActivity().setClipPaddingView(rootView.findViewById(R.id.activity_title_bar));

        // The presenter is created once and reattached on each view creation; onDestroy detaches
        // it.
        if (presenter == null) {
            presenter = new FortunePresenter(getActivity());
        }
        presenter.attachView(this);

        if (getArguments() != null) {
            nickName = getArguments().getString("user_nick_name");
            constellation = getArguments().getString("user_constellation");
        }
        // The views are looked up before the steps below because each step reads them.
        // initCarousel needs recyclerView and titleText, and setupWebView needs webView and the
        // state views.
        titleText = rootView.findViewById(R.id.title_text);
        settingLayout = rootView.findViewById(R.id.ll_setting);
        recyclerView = rootView.findViewById(R.id.recycler);
        flameContainer = rootView.findViewById(R.id.flame_container);
        emptyDataView = rootView.findViewById(R.id.activity_empty_data_view);
        loadingView = rootView.findViewById(R.id.activity_data_loading_view);
        webView = rootView.findViewById(R.id.web_view);

        requestFortune();
        bindSettingClick();
        setupWebView();
        initCarousel();
    }

    private void requestFortune() {
        presenter.loadUserInfo();
    }

    private void bindSettingClick() {
        // The click is throttled so that quick repeated taps open the settings screen once. The
        // finishing check keeps the screen from starting on top of a closing activity.
        settingLayout.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SettingActivity.start(getActivity());
                }
            }
        }));
    }

    /**
     * The adapter is set before resolveInitialConstellation, which scrolls the RecyclerView to the
     * resolved index. Card taps and page-selected callbacks both go through selectConstellation,
     * so either path updates the title, the saved position and the page data.
     */
    private void initCarousel() {
        snapHelper = new CenterSnapHelper();
        // The second argument is 175dp converted to pixels for the current screen.
        layoutManager = new CarouselLayoutManager(getActivity(), ColorUtils.dpToPx(175.0F));

        FortuneCardAdapter adapter = new FortuneCardAdapter();
        adapter.setOnItemClickListener(new FortuneCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The tapped card is scrolled toward the centre before it is selected, so a tap on
                // a side card brings it into place.
                ScrollHelper.smoothScrollToTargetView(recyclerView, view);
                selectConstellation(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        resolveInitialConstellation();

        layoutManager.setInfinite(true);
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectConstellation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectConstellation(int position) {
        // Negative positions are ignored, such as the -1 that getAdapterPosition gives for a
        // holder without a position.
        if (position >= 0) {
            currentIndex = position;
            // The saved gesture position is read by resolveInitialConstellation on a later start
            // when no constellation is stored.
            UserInfoUtils.setGesturePosition(currentIndex);
            String selectedCon = Constellations.CONSTELLATION_KEYS[currentIndex];

            // The nickname replaces the name only when the selected key equals the user's stored
            // constellation. For example, with a nickname stored and the user's constellation at
            // index 3, choosing 3 shows the nickname and choosing 4 shows DISPLAY_NAMES[4].
            if (!TextUtils.isEmpty(UserInfoUtils.getNickName()) && selectedCon != null && selectedCon.equals(UserInfoUtils.getConstellation())) {
                displayName = UserInfoUtils.getNickName();
            } else {
                displayName = Constellations.DISPLAY_NAMES[currentIndex];
            }
            titleText.setText(displayName + "运势");

            if (webView != null) {
                String jsonData = FortuneDataHelper.getString(Constellations.CONSTELLATION_KEYS[currentIndex]);
                // The helper's string is inserted unquoted as the script argument, so it has to be
                // a JavaScript literal such as a JSON object.
                webView.loadUrl("javascript:setFortuneData(" + jsonData + ")");
            }
        }
    }

    /**
     * Picks the starting card in this order: the stored constellation, then a saved gesture
     * position other than -1, then the stored birth date, then today's date.
     */
    private void resolveInitialConstellation() {
        String targetCon = null;
        if (!TextUtils.isEmpty(UserInfoUtils.getConstellation())) {
            targetCon = UserInfoUtils.getConstellation();
        } else if (UserInfoUtils.getGesturePosition() != null && UserInfoUtils.getGesturePosition() != -1) {
            currentIndex = UserInfoUtils.getGesturePosition();
            targetCon = Constellations.CONSTELLATION_KEYS[currentIndex];
        } else {
            if (!TextUtils.isEmpty(UserInfoUtils.getBirth())) {
                targetCon = ConstellationUtils.getConstellationByDate(UserInfoUtils.getBirth());
            } else {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from zero, hence the +1; on 5 March the call receives (3,
                // 5).
                targetCon = ConstellationUtils.getConstellationByMonthDay(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        // If targetCon matches no key, including when it is null, currentIndex keeps its earlier
        // value. That value is 0 on first start, or the saved gesture position.
        for(int i = 0; i < Constellations.CONSTELLATION_KEYS.length; ++i) {
            if (Constellations.CONSTELLATION_KEYS[i].equals(targetCon)) {
                currentIndex = i;
                break;
            }
        }

        if (!TextUtils.isEmpty(UserInfoUtils.getNickName()) && targetCon != null && targetCon.equals(UserInfoUtils.getConstellation())) {
            displayName = UserInfoUtils.getNickName();
        } else {
            displayName = Constellations.DISPLAY_NAMES[currentIndex];
        }
            
        titleText.setText(displayName + "运势");
        // Scrolling here sets the carousel's first visible card without going through
        // selectConstellation.
        recyclerView.scrollToPosition(currentIndex);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        if (webView == null) {
            return;
        }

        showLoadingState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        configureJavaScript(webView, url);
        disableWebViewAccessibility();

        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // Downloads are not handled in the WebView. The address is offered to another app, and a
        // missing handler's exception is caught.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        webView.setHorizontalScrollBarEnabled(false);
        // The application cache directory is stored in the app's own cache folder.
        String appCachePath = AppFleetApplication.getInstance().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Exposes this fragment's @JavascriptInterface methods to page script as
        // window.constellation. The resize script run in onPageFinished relies on this name.
        webView.addJavascriptInterface(this, "constellation");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Content is shown once progress reaches 15 of 100, before the page finishes,
                // which ends the loading view early.
                if (newProgress >= 15) {
                    showContent();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes over the chooser request; no picker is opened here.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation while offline is stopped and shows the no-network error.
                if (!WlbNetworkUtils.isNetworkConnected(view.getContext())) {
                    showError(1);
                    return true;
                }
                // On API 21 and up, a target on another origin is sent to an external app, and a
                // same-origin target is loaded into this WebView explicitly. Every path returns
                // true, so the WebView never continues a load on its own from here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri target = request.getUrl();
                    if (!isPageHost(target)) {
                        openExternally(target);
                        return true;
                    }
                    view.loadUrl(target.toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                // In the string-based variant, same-origin links return false so that the WebView
                // loads them itself. Other links, or a null address, go to openExternally, which
                // ignores null.
                Uri target = targetUrl == null ? null : Uri.parse(targetUrl);
                if (!isPageHost(target)) {
                    openExternally(target);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page being loaded so that the bridge methods check the origin of the
                // page now calling them.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Callbacks can arrive after the fragment is detached. It stops here then, because
                // the steps below use the fragment's views.
                if (!isAdded()) return;

                webView.getSettings().setJavaScriptEnabled(true);
                // Asks the page to report its body height back through the bridge's resize method,
                // which sizes the WebView to fit.
                webView.loadUrl("javascript:constellation.resize(document.body.getBoundingClientRect().height)");
                showContent();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // From API 23 on, the request-based callback below handles errors
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    // Only a failure of the configured main page shows the error view, and
                    // failures of other resources are ignored. A null failingUrl throws and is
                    // caught.
                    if (failingUrl.equals(url)) {
                        showError(2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                try {
                    // This is the same main-page match as the older callback, made with the
                    // request's URL.
                    if (request != null && request.getUrl() != null && request.getUrl().toString().equals(url)) {
                        showError(2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so no certificate problem is ever passed
                // through.
                handler.cancel();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // History is cleared on each visited page, so the WebView keeps no back stack.
                if (webView != null) {
                    webView.clearHistory();
                }
            }
        });

        if (!WlbNetworkUtils.isNetworkConnected(getHostActivity())) {
            showError(1);
        } else if (!TextUtils.isEmpty(url)) {
            showLoadingState();
            webView.loadUrl(url);
        }
    }

    protected void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each state method sets the loading view, the WebView and the empty view together. The type
     * argument only matters when the empty view is shown.
     */
    protected void showLoadingState() {
        showLoading(true);
        setWebVisible(false);
        setEmptyVisible(false, 2);
    }

    protected void showContent() {
        showLoading(false);
        setWebVisible(true);
        setEmptyVisible(false, 2);
    }

    protected void showError(int type) {
        showLoading(false);
        // showError leaves the WebView visible and shows the empty view as well.
        setWebVisible(true);
        setEmptyVisible(true, type);
    }

    protected void setWebVisible(boolean show) {
        if (webView != null) {
            // INVISIBLE rather than GONE keeps the WebView's layout space while it loads.
            webView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setEmptyVisible(boolean show, int type) {
        if (emptyDataView != null) {
            emptyDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            showErrorView(type);
        }
    }

    /**
     * Type 1 means no network, and any other value shows the failed-request text. The retry
     * handler is reinstalled each time the error view is shown.
     */
    private void showErrorView(final int type) {
        if (emptyDataView == null) return;
        ImageView emptyDataIcon = emptyDataView.findViewById(R.id.empty_data_image_view);
        TextView emptyDataTextView = emptyDataView.findViewById(R.id.empty_data_detail_text_view);
        View emptyDataRetry = emptyDataView.findViewById(com.runji.constellation.R.id.empty_data_retry_button);
        if (emptyDataRetry != null) {
            emptyDataRetry.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
                @Override
                public void onClick(View v) {
                    // Retrying while still offline keeps the no-network view and shows a toast
                    // instead of loading.
                    if (!WlbNetworkUtils.isNetworkConnected(getHostActivity())) {
                        showError(1);
                        ToastUtils.show(getString(R.string.networking_retry));
                        return;
                    }
                    if (webView != null) {
                        // If the WebView is already on a page other than url, it reloads without
                        // the loading overlay. On url, or with no page at all, the loading state
                        // is shown. With no page, url is loaded fresh; otherwise the current page
                        // is reloaded.
                        String newUrl = webView.getUrl();
                        if (newUrl != null && !newUrl.equals(url)) {
                        } else {
                            showLoadingState();
                        }
                        if (newUrl == null) {
                            webView.loadUrl(url);
                        } else {
                            webView.reload();
                        }
                    }
                }
            }));
        }

        if (type == 1) {
            if (emptyDataIcon != null) {
                emptyDataIcon.setImageResource(R.drawable.holidays_img_nonetwork);
            }
            if (emptyDataTextView != null) {
                emptyDataTextView.setText(R.string.networking_retry);
            }
        } else {
            if (emptyDataIcon != null) {
                emptyDataIcon.setImageResource(R.mipmap.icon_load_failed);
            }
            if (emptyDataTextView != null) {
                emptyDataTextView.setText(R.string.network_request_failed);
            }
        }
    }

    public void configureJavaScript(WebView webView, String url) {
        // Enables JavaScript only for a non-null WebView and a non-empty url. On API 16 a failure
        // to enable it falls back to turning it off. setupWebView enables JavaScript again
        // afterwards either way.
        if (webView == null || TextUtils.isEmpty(url)) {
        } else {
            try {
                WebSettings settings = webView.getSettings();
                if (settings == null) {
                } else {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                        try {
                            settings.setJavaScriptEnabled(true);
                        } catch (Exception ex) {
                            settings.setJavaScriptEnabled(false);
                        }
                    } else {
                        settings.setJavaScriptEnabled(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean isPageHost(Uri target) {
        if (target == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // The page's origin: same scheme, host and port, so a plain-HTTP page on an HTTPS host is not it
        Uri page = Uri.parse(url);
        String host = page.getHost();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && scheme.equalsIgnoreCase(page.getScheme()) && target.getPort() == page.getPort();
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW. A missing handler's exception is
     * caught and printed.
     */
    private void openExternally(Uri target) {
        if (target == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // On API 17, resets the accessibility manager's state through reflection when it is enabled
    private void disableWebViewAccessibility() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (!am.isEnabled()) {
                    return;
                }
                // setState is a hidden method looked up by name. If the lookup or the call fails,
                // the exception is caught and the state is left as it was.
                Method setState = am.getClass().getDeclaredMethod("setState", int.class);
                setState.setAccessible(true);
                setState.invoke(am, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused and resumed along with the fragment. Page start and end analytics
        // events are sent in pairs across onResume and onPause.
        if (webView != null) {
            webView.onResume();
        }
        UmengAnalytics.trackPageStart(AnalyzeEvent.ANALYZE_EVENT_CONSTELLATIONPAGE.getUmengEventId());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        UmengAnalytics.trackPageEnd(AnalyzeEvent.ANALYZE_EVENT_CONSTELLATIONPAGE.getUmengEventId());
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getCommonParams() {
        try {
            if (CommonParams.getCommonParams() != null && isPageHost(Uri.parse(pageUrl))) {
                return JsonUtils.toJson(CommonParams.getCommonParams());
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String encryptStringForWeb(String src) {
        // The origin check uses the page recorded in onPageStarted. Null input or another origin
        // gives an empty string.
        if (src == null || !isPageHost(Uri.parse(pageUrl)))
            return "";
        return SecJob.encryptString(AppFleetApplication.getInstance(), src);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String decryptStringForWeb(String src) {
        if (src == null || !isPageHost(Uri.parse(pageUrl)))
            return "";
        return SecJob.decryptString(AppFleetApplication.getInstance(), src);
    }

    @JavascriptInterface
    public String getUserInfo() {
        if (!isPageHost(Uri.parse(pageUrl)))
            return "";
        // Without a user set by updateUser, it builds a bean from the stored profile values.
        UserBean userBean = this.userBean != null ? this.userBean : new UserBean(
                UserInfoUtils.getUserId(),
                UserInfoUtils.getNickName(),
                UserInfoUtils.getBirth(),
                UserInfoUtils.getSex(),
                UserInfoUtils.getConstellation()
        );
        return JsonUtils.toJson(userBean);
    }

    @JavascriptInterface
    public void showSettingDialog() {
        // updateUser also calls this method directly, on the UI thread, when the loaded user is
        // null.
        if (!isPageHost(Uri.parse(pageUrl)))
            return;
        // Bridge calls come on the JS bridge's thread; the dialog is made and shown on the UI thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made on every call and replaces the field, so onDestroy
                // dismisses only the latest one.
                settingDialog = new SettingDialog(getActivity(), new SettingDialog.DialogInterface() {
                    @Override
                    public void confirmFortuneSuccess(UserBean userBean) {
                        // On confirm, the page receives the new user first. The carousel and title
                        // then follow it if the fragment is still added.
                        String messageJson = JsonUtils.toJson(userBean);
                        webView.loadUrl("javascript:setUserInfo(" + messageJson + ")");
                        updateUserIfAdded(userBean);
                    }

                    @Override
                    public void confirmFortuneError() {
                    }
                });
                settingDialog.show();
            }
        });
    }

    public void updateUserIfAdded(UserBean userBean) {
        if (isAdded() && userBean != null) {
            bindUserInfo(userBean);
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(int routeType, String openUrl, String title) {
        // The route is opened only from a same-origin page and a live activity.
        if (getActivity() != null && !getActivity().isFinishing() && isPageHost(Uri.parse(pageUrl))) {
            UrlRouter.openRouteSafely(getActivity(), routeType, openUrl, title);
        }
    }

    @JavascriptInterface
    public String getConstellationDataForWeb() {
        // Returns the same string that selectConstellation pushes for the card now selected. None
        // of the data getters here check the page's origin.
        return FortuneDataHelper.getString(Constellations.CONSTELLATION_KEYS[currentIndex]);
    }

    @JavascriptInterface
    public String getWeekDataForWeb() {
        return FortuneDataHelper.getWeekData();
    }

    @JavascriptInterface
    public String getCalculateDataForWeb() {
        return FortuneDataHelper.getCalculateData();
    }

    @JavascriptInterface
    public String getTipsDataForWeb() {
        return FortuneDataHelper.getTipsData();
    }

    @Override
    public void onDestroy() {
        // Cookies are cleared before teardown. The WebView is removed from its parent, stopped and
        // destroyed. The field is then nulled, so later code that checks webView for null skips
        // it.
        if (webView != null) {
            clearCookies();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
        }
        if (presenter != null) {
            // Detaching keeps later presenter results from reaching this fragment.
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void clearCookies() {
        // The legacy CookieSyncManager must be created before getInstance. sync then flushes the
        // removal to storage.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * If the constellation matches no key, currentIndex keeps its last value. Any nickname is
     * used, unlike selectConstellation, which also needs a matching constellation. Every exception
     * is discarded.
     */
    public void bindUserInfo(UserBean userBean) {
        try {
            if (!isAdded() || userBean == null) return;

            String constellation = userBean.getConstellation();
            for (int i = 0; i < Constellations.CONSTELLATION_KEYS.length; ++i) {
                if (Constellations.CONSTELLATION_KEYS[i].equals(constellation)) {
                    currentIndex = i;
                    break;
                }
            }
            if (!TextUtils.isEmpty(userBean.getNickName())) {
                displayName = userBean.getNickName();
            } else {
                displayName = Constellations.DISPLAY_NAMES[currentIndex];
            }

            titleText.setText(displayName + "运势");
            recyclerView.scrollToPosition(currentIndex);
            String jsonData = FortuneDataHelper.getString(Constellations.CONSTELLATION_KEYS[currentIndex]);
            webView.loadUrl("javascript:setFortuneData(" + jsonData + ")");
        } catch (Exception ex) {
        }
    }

    @JavascriptInterface
    public void resize(final float height) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(new
                        FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int)(height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    @Override
    public void onUserLoaded(UserBean userBean) {
        try {
            // Exceptions from binding are discarded so they never reach the presenter.
            updateUser(userBean);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(Integer err, String desc) {
    }
}
