/*
 * Holds the upgrade SDK's global state in static fields and hands each update check to a new
 * UpdateEngine. init must run first: it gives CommonUtil the application, sets the log switch and
 * config, and registers lifecycle callbacks. Those callbacks count started activities and remember
 * the class name of the last resumed activity, which isAppInfront and getTopActivitySimpleName
 * read. The three switch getters always return true. The Umeng flag follows the config once one is
 * set.
 */
package com.jaltetor.upgradecore.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.download.UpdateEngine;
import com.jaltetor.upgradecore.state.InstalledApkChecker;
import com.jaltetor.upgradecore.state.VersionRecord;

/**
 * Entry of the upgrade SDK: keeps the config and the application, tracks the activity in front,
 * and starts update checks.
 */
public class UpgradeManager {
    /**
     * Null until init runs, so getUpgradeConfig returns null before then.
     */
    private static UpgradeConfig upgradeConfig;
    /**
     * Incremented on each onStart and decremented on each onStop, so it counts the activities
     * currently visible.
     */
    private static int startedActivities;
    private static String topActivitySimpleName;

    public static void init(Application application, boolean debug, UpgradeConfig config) {
        // Comes first because the utilities used afterwards, such as SPUtil and PackageUtil, get
        // their context from CommonUtil.
        CommonUtil.init(application);
        LogUtils.debug = debug;
        upgradeConfig = config;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on resume and never cleared, so in the background it still names the last
                // resumed activity. It is null until the first resume.
                topActivitySimpleName = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // These run only after the config and the lifecycle callbacks are in place.
        VersionRecord.recordFirstStartTime();
        InstalledApkChecker.checkInstalledApkChange();
    }

    /** Checks for an update; a manual check shows the checking dialog and its toasts. */
    public static void checkUpdate(Context context, boolean isManual) {
        // A fresh UpdateEngine per call, so no engine state carries over from one check to the
        // next.
        new UpdateEngine().checkUpdate(context, isManual);
    }

    /** Checks for an update without any screen, reporting to the callback only. */
    public static void onlyCheckUpdate(Context context, ICheckUpdateCallback callback) {
        new UpdateEngine().checkUpdateWithCallback(context, callback);
    }

    public static UpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }

    /**
     * Fixed at true; no config or server value changes it.
     */
    public static boolean issUpgradeDialogShowSwitch() {
        return true;
    }

    public static boolean isStaticDownLoadUpgradeDialogShowSwitch() {
        return true;
    }

    public static boolean isStaticDownloadSwitch() {
        return true;
    }

    /**
     * True while at least one activity is between onStart and onStop. For example, two started and
     * one stopped gives 1, which is true.
     */
    public static boolean isAppInfront() {
        return startedActivities > 0;
    }

    public static String getTopActivitySimpleName() {
        return topActivitySimpleName;
    }

    /**
     * False while no config is set, otherwise the config's Umeng switch.
     */
    public static boolean isReportToUmeng() {
        return upgradeConfig != null && upgradeConfig.isuMengStatisticsSwitch();
    }
}
