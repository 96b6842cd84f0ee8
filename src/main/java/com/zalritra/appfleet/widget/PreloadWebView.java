/*
 * Keeps up to two ready-built CommonWebViews on a static stack so a page can get a view without
 * building one at that moment. prepareNewWebView creates a view on the application context wrapped
 * in a MutableContextWrapper. getWebView pops the most recently pushed view and points its wrapper
 * at the caller's context. When the stack is empty, getWebView returns a new view built on that
 * context. The single instance comes from a lazily loaded holder class.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.zalritra.appfleet.app.AppFleetApplication;

import java.util.Stack;

public class PreloadWebView {
    /**
     * Upper bound on the stack size; prepareNewWebView pushes nothing once the stack holds this
     * many.
     */
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;
    private static final Stack<CommonWebView> mCachedWebViewStack = new Stack<>();

    private static final String TAG = "PreloadWebView";

    private static class Holder {
        /**
         * The JVM creates INSTANCE when Holder is first loaded, which happens on the first
         * getInstance call.
         */
        private static final PreloadWebView INSTANCE = new PreloadWebView();
    }

    private PreloadWebView() {
    }

    public static PreloadWebView getInstance() {
        return PreloadWebView.Holder.INSTANCE;
    }

    public void prepareNewWebView() {
        if (mCachedWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM) {
            // Building on the application context keeps cached views free of any activity, and the
            // wrapper lets getWebView swap in the real context later.
            mCachedWebViewStack.push(new CommonWebView(new MutableContextWrapper(AppFleetApplication.getInstance())));
        }
    }

    /**
     * Returns a fixed HTML shell whose head and body reference stylesheet and script files under
     * the app's asset folder.
     */
    private static String getHtml() {
        StringBuilder viewPort = new StringBuilder();
        viewPort.append("<!DOCTYPE html>\n")
                .append("<html>\n")
                .append("<head>\n")
                .append("<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
                .append("<title>").append("天天看星座").append("</title>\n")
                .append("<link rel=\"preload\" as=\"style\" href=\"file:///android_asset/offline_res/chunk-vendors.ec36f645.css\"")
                .append("<link rel=\"preload\" as=\"style\" href=\"file:///android_asset/offline_res/index.606ba6dd.css\"")
                .append("<link rel=\"preload\" as=\"script\" href=\"file:///android_asset/offline_res/chunk-vendors.9a7f2195.js\"")
                .append("<link rel=\"preload\" as=\"script\" href=\"file:///android_asset/offline_res/index.7515e763.js\"")
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/offline_res/chunk-vendors.ec36f645.css\"")
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/offline_res/index.606ba6dd.css\"")
                .append("\">\n")
                .append("</head>\n")
                .append("<body class=\"font_m\"><header></header><article></article><footer></footer>")
                .append("<script type=\"text/javascript\" src=\"").append("file:///android_asset/offline_res/chunk-vendors.9a7f2195.js").append("\"></script>")
                .append("<script type=\"text/javascript\" src=\"").append("file:///android_asset/offline_res/index.7515e763.js").append("\" ></script>\n")
                .append("</body>\n")
                .append("</html>\n");
        return viewPort.toString();
    }

    public CommonWebView getWebView(Context context) {
        if (mCachedWebViewStack != null && !mCachedWebViewStack.isEmpty()) {
            CommonWebView webView = mCachedWebViewStack.pop();
            // The cast holds because prepareNewWebView pushes only views created on a
            // MutableContextWrapper.
            MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
            contextWrapper.setBaseContext(context);
            return webView;
        }
        // Empty stack: the new view uses the caller's context directly and is not added to the
        // cache.
        return new CommonWebView(context);
    }
}
