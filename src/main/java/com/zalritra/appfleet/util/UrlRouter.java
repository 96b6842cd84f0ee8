/*
 * Opens a link according to a numeric type. Type 1 shows it in the in-app WebViewActivity with the
 * tab name as title. Type 2 hands it to IntentLauncher as an external URI, unless isAppScheme
 * recognises it as the app's own scheme, in which case it is dropped. Any other type does nothing.
 * openRouteSafely is the same route with an empty source, and openUri adds a non-empty source as a
 * sourceFrom query parameter.
 */
package com.zalritra.appfleet.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalritra.appfleet.ui.activity.WebViewActivity;

public class UrlRouter {

    /**
     * 按类型打开链接：1 为内置浏览器，2 为 URI
     *
     * @param context
     */
    public static void openRoute(Context context, int urlType, String openUrl, String tabName, String sourceFrom) {
        try {
            if (context == null) {
                return;
            }
            if (urlType == 1) {
                // Fixed web view options: isShare false, isNeedshowTitle true, empty appName, key
                // and desc, and showTitle false.
                openWebView(context, tabName, openUrl, false, true, "", "", "", false, sourceFrom);
            } else if (urlType == 2) {
                if (!TextUtils.isEmpty(openUrl) && !isAppScheme(openUrl)) { // 非 App 协议
                    openUri(context, openUrl, sourceFrom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 不带来源打开
     *
     * @param context
     * @param openUrl
     * @param tabName
     */
    public static void openRouteSafely(Context context, int type, String openUrl, String tabName) {
        try {
            if (context == null) {
                return;
            }
            openRoute(context, type, openUrl, tabName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否属于 App 协议
     */
    public static boolean isAppScheme(String schemeURI) {

        if (TextUtils.isEmpty(schemeURI)) {
            return false;
        }

        boolean isAppScheme = false;
        try {
            Uri uri = Uri.parse(schemeURI);
            String scheme = uri.getScheme();
            // Both the scheme and the path must match exactly. A URI with the expected scheme but
            // path "/ios" returns false, and a parse exception also leaves the result false.
            if (!TextUtils.equals(scheme, "com.runji.calendar")) {
                return false;
            }
            String path = uri.getPath();
            if (!TextUtils.equals(path, "/android")) {
                return false;
            }
            isAppScheme = true;
        } catch (Exception ignored) {
        }

        return isAppScheme;
    }


    /**
     * 跳转到 URI
     *
     * @param context
     * @param scheme
     */
    public static void openUri(Context context, String scheme, String sourceFrom) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        try {
            Uri uri = Uri.parse(scheme);
            if (uri == null) {
                return;
            }
            if (!TextUtils.isEmpty(sourceFrom)) {
                // A URI ending in "?a=1" with sourceFrom "tab" becomes "...?a=1&sourceFrom=tab";
                // an empty sourceFrom leaves the URI unchanged.
                uri = uri.buildUpon().appendQueryParameter("sourceFrom", sourceFrom)
                        .build();
            }
            IntentLauncher.openUri(context, uri);
        } catch (Exception e) {
        }
    }

    /**
     * 打开内置浏览器
     *
     * @param context
     * @param urlTitle
     * @param openUrl
     */
    public static void openWebView(Context context, String urlTitle, String openUrl, boolean isShare, boolean isNeedshowTitle, String appName, String key, String desc, boolean showTitle, String sourceFrom) {
        if (context == null || TextUtils.isEmpty(openUrl)) {
            return;
        }
        WebViewActivity.start(context, urlTitle, openUrl, isShare, isNeedshowTitle, appName, key, desc, showTitle, sourceFrom);
    }
}
