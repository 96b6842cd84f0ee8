/*
 * Supplies the app's identity for request parameters. Package name, version code and version name
 * are fixed literals rather than values read from the package manager. The channel comes from
 * FortuneDataHelper. It also starts services and swallows exceptions thrown by startService.
 */
package com.zalritra.appfleet.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * App 信息
 */
@SuppressWarnings("ALL")
public class AppInfo {

    /**
     * PackageName
     *
     * @return
     */
    public static String getPackageName() {
        return "com.runji.constellation";
    }


    /**
     * VersionCode
     *
     * @return
     */
    public static int getVersionCode() {
        return 110;
    }

    /**
     * VersionName
     *
     * @return
     */
    public static String getVersionName() {
        return "1.1.0";
    }

    /**
     * 获取Channel
     *
     * @return
     */
    public static String getChannel() {
        // An empty or null stored channel falls back to "official". When a channel exists, the
        // helper is read twice.
        return TextUtils.isEmpty(FortuneDataHelper.getChannelId()) ? "official" : FortuneDataHelper.getChannelId();
    }

    /**
     * 安全的开启Service
     */
    public static void startServiceSafely(Context context, Intent intent) {
        if (context == null) return;
        if (intent == null) return;
        // startService can throw, for example IllegalStateException when the app is in the
        // background on newer Android versions; the exception is logged and dropped.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全的开启Service
     *
     * @param context
     * @param serviceClass
     */
    public static void startServiceByClass(Context context, Class<?> serviceClass) {
        if (context == null) return;
        if (serviceClass == null) return;

        Intent intent = new Intent(context, serviceClass);
        startServiceSafely(context, intent);
    }
}
