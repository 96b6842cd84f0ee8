/*
 * Wraps the Umeng SDK in static helpers for initialisation, session tracking in onResume and
 * onPause, page start and end, and custom events. Each helper returns early on a null context or
 * an empty name. Each also catches exceptions, so an analytics failure does not reach the caller.
 * initUmeng and the lifecycle calls print the stack trace, while the page and event helpers
 * discard it silently.
 */
package com.zalritra.appfleet.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.zalritra.appfleet.AppConfig;
import com.zalritra.appfleet.app.AppFleetApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng 统计工具类
 */
@SuppressWarnings("ALL")
public class UmengAnalytics {

    /**
     * 初始化
     *
     * @param context
     * @param channel
     * @param umengAppKey
     */
    public static void initUmeng(Context context, String channel, String umengAppKey) {
        try {
            UMConfigure.setLogEnabled(AppConfig.DEBUG_MODE);
            // The last argument is the push secret, passed as null; DEVICE_TYPE_PHONE sets the
            // device category.
            UMConfigure.init(context, umengAppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 onResume() 中调用
     *
     * @param context
     * @see #onPause(Context)
     */
    public static void onResume(Context context) {
        if (context == null)
            return;
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 onPause() 中调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开页面时候记录
     */
    public static void trackPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        try {
            MobclickAgent.onPageStart(pageName);
        } catch (Throwable e) {
        }
    }

    /**
     * 页面关闭的时候记录
     */
    public static void trackPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        try {
            MobclickAgent.onPageEnd(pageName);
        } catch (Throwable e) {
        }
    }

    public static void trackEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) return;
        try {
            // Reports through the application instance rather than a caller's context, so it can
            // be called from anywhere without passing a Context.
            MobclickAgent.onEvent(AppFleetApplication.getInstance(), eventId);
        } catch (Throwable e) {
        }
    }
}
