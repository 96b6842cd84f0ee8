/*
 * Shows one web page in a WebView taken from a shared preloader and drives a splash, a progress
 * bar, an error view and a title from that WebView's callbacks. initViews reads the starting URL
 * from the arguments, binds views and click handlers, then initWebView sets the WebView up,
 * installs the chrome and view clients, registers this fragment as a JS bridge and starts the
 * load. Progress and page-finish callbacks move the screen from splash to content, and failures of
 * the starting URL show an empty view with a retry button. currentUrl is updated on each
 * navigation and read by isAppPage, which most bridge methods consult before answering script.
 * onDestroy detaches and destroys the WebView and dismisses any open dialog.
 */
package com.zalritra.appfleet.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilio.httplibrary.json.JsonUtils;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.app.AppFleetApplication;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.params.CommonParams;
import com.zalritra.appfleet.status.UrlConstants;
import com.zalritra.appfleet.upgrade.ThrottledClickListener;
import com.zalritra.appfleet.ui.activity.SettingActivity;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.pelvivia.util.WlbNetworkUtils;
import com.zalritra.appfleet.util.StatusBarUtils;
import com.zalritra.appfleet.util.ToastUtils;
import com.zalritra.appfleet.util.UrlRouter;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.PreloadWebView;
import com.zalritra.appfleet.widget.SettingDialog;
import com.zalritra.appfleet.widget.WebProgressBar;
import com.zalritra.encrypt.SecJob;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseSupportFragment {

    private View emptyDataView;
    private View loadingView;
    private WebProgressBar progressBar;
    private View rightSpace;
    private View backContainer;
    private TextView titleText;
    private View backBtn;

    /**
     * Browser-style controls; updateNavButtons sets their enabled state from the WebView's history
     * after each click.
     */
    private View browserBackBtn;
    private View browserForwardBtn;
    private View browserRefreshBtn;
    /**
     * Covers the screen until progress reaches 100, when onLoadComplete hides it and shows
     * webViewContainer; showError does the same swap.
     */
    private ImageView splashHolder;
    private RelativeLayout webViewContainer;

    /**
     * Obtained from PreloadWebView rather than inflated, so onDestroy removes it from its parent,
     * destroys it and sets this field to null.
     */
    private WebView webView;

    /**
     * Read only in doUpdateVisitedHistory, which clears the WebView history once when it is true
     * and then resets it.
     */
    private boolean clearHistoryPending;
    // The main frame's page, also read on the JS bridge's thread
    private volatile String currentUrl;
    /**
     * Maps a page URL to the title reported while that URL was current; onPageFinished looks it up
     * by the finished URL, and an empty title is stored as an empty string, which never replaces
     * the title already shown.
     */
    private Map<String, String> titleMap = new HashMap<>();

    /**
     * The starting URL; both error callbacks compare the failing URL to it by exact string
     * equality, so failures of other URLs leave the page as it is.
     */
    private String webUrl;
    private String sourceFrom;
    private SettingDialog settingDialog;

    /**
     * Arguments go in a Bundle so the framework can restore them if it recreates the fragment;
     * initViews reads them back under the same two keys.
     */
    public static WebFragment newInstance(String sourceUrl, String sourceFrom) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", sourceUrl);
        bundle.putString("sourceFrom", sourceFrom);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected void initViews(View view) {
        // Everything below needs the host activity, so with no activity or no view the fragment
        // stays unbound.
        if (view == null || getHostActivity() == null) return;
        getHostActivity().setClipPaddingView(view.findViewById(R.id.status_view));
        StatusBarUtils.hideStatusBar(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            webUrl = bundle.getString("webUrl");
            sourceFrom = bundle.getString("sourceFrom");
        }

        splashHolder = view.findViewById(R.id.splash_holder);
        webViewContainer =  view.findViewById(R.id.rl_webview);
        progressBar = view.findViewById(R.id.progress_bar);
        // The shared WebView is added to the frame with match-parent size; webViewContainer is a
        // separate layout that onLoadComplete and showError reveal.
        webView = PreloadWebView.getInstance().getWebView(getActivity());
        FrameLayout webViewFrame = view.findViewById(R.id.flame_container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webViewFrame.addView(webView);

        titleText = view.findViewById(R.id.title_text);
        backBtn = view.findViewById(com.runji.constellation.R.id.back_btn);
        backContainer = view.findViewById(R.id.back_container);
        rightSpace = view.findViewById(R.id.right_space);

        loadingView = view.findViewById(R.id.activity_data_loading_view);
        emptyDataView = view.findViewById(R.id.activity_empty_data_view);
        browserForwardBtn = view.findViewById(R.id.btn_browser_forward);
        browserBackBtn = view.findViewById(R.id.btn_browser_back);
        browserRefreshBtn = view.findViewById(R.id.btn_browser_refresh);

        // The top back button walks WebView history; backContainer passes false, for which
        // navigateBack returns at once.
        backBtn.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                navigateBack(true);
            }
        }));

        backContainer.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                navigateBack(false);
            }
        }));

        // Each browser control checks the WebView first and then refreshes the enabled state of
        // back and forward.
        browserForwardBtn.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                if (webView == null || !webView.canGoForward()) {
                    return;
                }
                webView.goForward();
                updateNavButtons();
            }
        }));
        browserBackBtn.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                if (webView == null || !webView.canGoBack()) {
                    return;
                }
                webView.goBack();
                updateNavButtons();
            }
        }));
        browserRefreshBtn.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View v) {
                if (webView == null) {
                    return;
                }
                webView.reload();
                updateNavButtons();
            }
        }));

        // Starts with the WebView and empty view hidden so only the splash shows; initWebView
        // calls it again right before loading.
        resetLoadState();
        initWebView();
    }

    protected void resetLoadState() {
        setWebViewVisible(false);
        // The error type passed here has no effect, since showEmptyView runs only when the empty
        // view is made visible.
        setEmptyViewState(false, 2);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (webView == null) {
            return;
        }
        enableJavaScript(webView, webUrl);
        fixAccessibilityState();
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Downloads are handed to the system as a VIEW intent for the URL; if no app can take it,
        // startActivity throws and the exception is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        // The application cache is stored under the application's cache directory.
        String appCachePath = AppFleetApplication.getInstance().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every @JavascriptInterface method below becomes callable from any page this WebView
        // loads; most of them consult isAppPage before answering.
        webView.addJavascriptInterface(this, "constellation");//JS里 window.constellation.getUserInfo();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                titleMap.put(currentUrl, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                progressBar.setProgress(newProgress);
                if (newProgress >= 15) {
                    showContent();
                }
                if (newProgress >= 100) {
                    onLoadComplete();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!URLUtil.isNetworkUrl(url)) {
                    // tel:, mailto:, app links and the like go to the system
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!WlbNetworkUtils.isNetworkConnected(view.getContext())) {
                    showError(1);
                } else {
                    currentUrl = url;
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                currentUrl = url;
                setProgress(2);
                setProgressVisible(true);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!isAdded()) {
                    return;
                }
                String currentTitle = titleMap.get(url);
                if (!TextUtils.isEmpty(currentTitle)) {
                    titleText.setText(currentTitle);
                }
                if (backContainer != null && WebFragment.this.webView != null) {
                    boolean canGoBack = WebFragment.this.webView.canGoBack();
                    int viewVisibility = canGoBack ? View.VISIBLE : View.GONE;
                    backContainer.setVisibility(viewVisibility);
                    rightSpace.setVisibility(viewVisibility);
                }
                setProgress(100);
                showContent();
                setProgressVisible(false);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return;
                    }
                    if (failingUrl.equals(webUrl)) {
                        showError(2);
                        setProgressVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                try {
                    if (webResourceRequest != null && webResourceRequest.getUrl() != null
                            && webResourceRequest.getUrl().toString().equals(webUrl)) {
                        showError(2);
                        setProgressVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                if (clearHistoryPending && WebFragment.this.webView != null) {
                    WebFragment.this.webView.clearHistory();
                    clearHistoryPending = false;
                }
            }
        });

        // With no network the starting URL is not loaded and the no-network view shows; the retry
        // button in showEmptyView loads it later. An empty webUrl leaves the splash in place.
        if (!WlbNetworkUtils.isNetworkConnected(getHostActivity())) {
            showError(1);
        } else if (!TextUtils.isEmpty(webUrl)) {
            resetLoadState();
            currentUrl = webUrl;
            webView.loadUrl(webUrl);
        }
    }

    /**
     * Called on every progress report of 100, so it can run more than once per page and again on
     * later navigations.
     */
    private void onLoadComplete() {
        StatusBarUtils.showStatusBar(getActivity());
        getHostActivity().onContentLoaded();
        splashHolder.setVisibility(View.INVISIBLE);
        webViewContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Returns without enabling anything when webUrl is empty; on API 16 a failing enable falls
     * back to disabled. initWebView enables JavaScript again afterwards regardless.
     */
    public void enableJavaScript(WebView webView, String webUrl) {
        if (webView == null || TextUtils.isEmpty(webUrl)) {
            return;
        }
        try {
            WebSettings settings = webView.getSettings();
            if (settings == null) {
                return;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    settings.setJavaScriptEnabled(true);
                }catch (Exception e){
                    settings.setJavaScriptEnabled(false);
                }
            } else {
                settings.setJavaScriptEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The JS bridge answers only the app's own pages: same scheme, host and port as UrlConstants.HOST
    private boolean isAppPage() {
        // Copied once into a local because the UI thread may replace currentUrl between the
        // checks. A page with the same scheme and host and no written port matches; a page naming
        // the default port explicitly does not, since getPort returns -1 when no port is written.
        String url = currentUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri host = Uri.parse(UrlConstants.HOST);
        return host.getScheme().equalsIgnoreCase(page.getScheme()) && host.getHost().equalsIgnoreCase(page.getHost())
                && host.getPort() == page.getPort();
    }

    /**
     * Acts only on API 17 with accessibility turned on, calling AccessibilityManager's non-public
     * setState with 0 through reflection; any failure, including the method being absent, is
     * logged and ignored.
     */
    private void fixAccessibilityState() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (!accessibilityManager.isEnabled()) {
                return;
            }
            Method method = accessibilityManager.getClass().getDeclaredMethod("setState", Integer.TYPE);
            method.setAccessible(true);
            method.invoke(accessibilityManager, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals the container and WebView behind the empty view, so the error view replaces the
     * splash even when no page ever loaded.
     */
    protected void showError(int errorType) {
        splashHolder.setVisibility(View.INVISIBLE);
        webViewContainer.setVisibility(View.VISIBLE);
        setWebViewVisible(true);
        setEmptyViewState(true, errorType);
    }

    protected void showContent() {
        setWebViewVisible(true);
        setEmptyViewState(false, 2);
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView laid out while it is hidden.
     */
    protected void setWebViewVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setProgress(float progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    protected void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * errorType matters only when visible is true; hiding ignores it.
     */
    protected void setEmptyViewState(boolean visible, int errorType) {
        if (emptyDataView != null) {
            emptyDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            showEmptyView(errorType);
        }
    }

    /**
     * For the top back button, goes one step back in WebView history if there is one and otherwise
     * does nothing.
     */
    private void navigateBack(boolean fromBackButton) {
        if (!fromBackButton) {
            return;
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            updateNavButtons();
            return;
        }
    }

    /**
     * Reads webView without a null check; each caller checks that the WebView exists before
     * calling.
     */
    protected void updateNavButtons() {
        browserForwardBtn.setEnabled(webView.canGoForward());
        browserBackBtn.setEnabled(webView.canGoBack());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData() {

    }

    /**
     * Passes the fragment's resume and pause on to the WebView so its own work follows the
     * fragment's lifecycle.
     */
    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * A fresh retry listener is attached each time the view is shown, replacing the previous one.
     */
    private void showEmptyView(int errorType) {
        if (emptyDataView == null) {
            return;
        }
        ImageView imageView = emptyDataView.findViewById(R.id.empty_data_image_view);
        TextView textView = emptyDataView.findViewById(R.id.empty_data_detail_text_view);
        View retryBtn = emptyDataView.findViewById(com.runji.constellation.R.id.empty_data_retry_button);

        if (retryBtn != null) {
            retryBtn.setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
                @Override
                public void onClick(View v) {
                    // Retry checks the network again first. If the WebView has no URL yet the
                    // starting URL is loaded, otherwise the current page reloads, and the
                    // splash-only state is restored only when that URL is null or the starting
                    // one. Example: offline at start, getUrl is null, so resetLoadState runs and
                    // webUrl loads.
                    if (!WlbNetworkUtils.isNetworkConnected(getHostActivity())) {
                        showError(1);
                        ToastUtils.show(getString(R.string.networking_retry));
                    } else if (WebFragment.this.webView != null) {
                        String webUrlTmp = webView.getUrl();
                        if (webUrlTmp == null || webUrlTmp.equals(webUrl)) {
                            resetLoadState();
                        }
                        if (webUrlTmp == null) {
                            webView.loadUrl(webUrl);
                        } else {
                            webView.reload();
                        }

                        updateNavButtons();
                    }

                }
            }));
        }

        // 1 means no network; any other type means the request failed
        if (errorType == 1) {

            if (imageView != null) {
                imageView.setImageResource(R.drawable.holidays_img_nonetwork);
            }
            if (textView != null) {
                textView.setText(R.string.networking_retry);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.icon_load_failed);
            }
            if (textView != null) {
                textView.setText(R.string.network_request_failed);
            }
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getCommonParams() {
        // Returns the common params as JSON only for app pages; a foreign page, missing params or
        // a throwing conversion all give an empty string.
        String commonParams;
        try {
            commonParams = isAppPage() && CommonParams.getCommonParams() != null ? JsonUtils.toJson(CommonParams.getCommonParams()) : "";
        } catch (Exception e) {
            commonParams = "";
        }
        return commonParams;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String encryptStringForWeb(String originString) {
        // Null input or a page outside the app's host gives an empty string; otherwise SecJob's
        // result for the application context is returned, and decryptStringForWeb below follows
        // the same rule.
        return originString != null && isAppPage() ? SecJob.encryptString(AppFleetApplication.getInstance(), originString):"";
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String decryptStringForWeb(String encryptedString) {
        return encryptedString != null && isAppPage() ? SecJob.decryptString(AppFleetApplication.getInstance(), encryptedString) :"";
    }


    @JavascriptInterface
    public void clickToSetting() {

        // Guards against a missing or finishing activity as well as a foreign page before opening
        // settings.
        if (getActivity() == null || getActivity().isFinishing() || !isAppPage()) {
            return;
        }
        SettingActivity.start(getActivity());

    }

    @JavascriptInterface
    public String getUserInfo() {
        // Builds the user from stored info and returns it as JSON; foreign pages get an empty
        // string.
        if (!isAppPage()) {
            return "";
        }
        UserBean userBean = UserInfoUtils.Store.buildUser();
        return JsonUtils.toJson(userBean);
    }

    @JavascriptInterface
    public void showSettingDialog() {
        if (!isAppPage()) {
            return;
        }
        // Bridge calls come on the JS bridge's thread; the dialog is made and shown on the UI thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Confirming the dialog sends the chosen user back to the page by running
                // setUserInfo with the JSON as its argument; the error path leaves the page
                // unchanged. The dialog is kept in a field so onDestroy can dismiss it.
                settingDialog = new SettingDialog(getActivity(), new SettingDialog.DialogInterface() {
                    @Override
                    public void confirmFortuneSuccess(UserBean userBean) {
                        String userInfo = JsonUtils.toJson(userBean);
                        webView.loadUrl("javascript:setUserInfo(" + userInfo + ")");
                    }

                    @Override
                    public void confirmFortuneError() {

                    }
                });
                settingDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void startWebViewActivity(int routeType, String openUrl, String title) {

        // Uses the same activity and page checks as clickToSetting, then hands route type, URL and
        // title to UrlRouter.
        if (getActivity() == null || getActivity().isFinishing() || !isAppPage()) {
            return;
        }

        UrlRouter.openRouteSafely(getActivity(), routeType, openUrl, title);
    }

    @JavascriptInterface
    public String getFortuneDataForWeb() {

        // Passes FortuneDataHelper's data straight to script.
        return FortuneDataHelper.getFortuneData();

    }



    @Override
    public void onDestroy() {
        // The shared WebView is removed from its parent before being stopped and destroyed, and
        // the field is set to null so callbacks and handlers that check webView stop using it; a
        // dialog still showing is dismissed so it does not outlive the fragment.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        super.onDestroy();
    }

}
