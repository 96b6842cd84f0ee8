/*
 * Builds '#'-separated analytics keys for permission and dialog events and sends them to the app's
 * statistics client. loadConfig should run first: until it does, isFirstLaunch is false and
 * launch-phase keys use "normal_launch". Each permission report shortens the permission to its
 * last dot segment. It then uses a launch-phase prefix when configType is 0, or a "runtime" prefix
 * with an optional "#extra" suffix otherwise.
 */
package com.galdetix.permissionsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.epermission.util.Logger;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

public class PermissionTracker {
    /**
     * 是否为首次启动
     */
    private static boolean isFirstLaunch;

    /**
     * SP 加载配置数据
     */
    public static void loadConfig() {
        // 获取首次启动标识
        isFirstLaunch = SpHelper.getBoolean("show_permission_guide_key", true);
    }

    /**
     * 打点埋点事件
     */
    private static void reportEvent(Context context, String stat) {
        // A null context or empty key is dropped silently, and no client also means no log line.
        if (context == null || TextUtils.isEmpty(stat)) return;

        IWlbClient client = WlbStatistic.getAppClient(context);
        if (null != client) {
            client.onEvent(stat);

            // Logged only after a client has taken the event, so the debug log mirrors what was
            // sent.
            Logger.debug(stat);
        }
    }

    /**
     * 上报 - 发起权限申请
     */
    public static void reportCallAuthor(Context context) {
        // Before loadConfig has run, or when the stored flag is false, this sends
        // "normal_launch#call_author".
        String stat = isFirstLaunch ? "first_launch#call_author" : "normal_launch#call_author";
        reportEvent(context, stat);
    }

    /**
     * 上报 - 权限获取成功
     */
    public static void reportAuthorSuccess(Context context) {
        String stat = isFirstLaunch ? "first_launch#author_success" : "normal_launch#author_success";
        reportEvent(context, stat);
    }

    /**
     * 上报 - 发起权限请求
     *
     * @param configType 为 0 时按启动阶段上报，否则按运行时上报
     */
    public static void reportRequest(Context context, String event, String permission, int configType, String extra) {
        // A null or empty permission makes shortName null, so the text "null" ends up inside the
        // key.
        String shortName = lastSegment(permission);
        // When configType is 0 the key is prefixed by launch phase and extra is ignored. Any
        // other value uses the "runtime#" prefix and appends "#extra" when extra is non-empty. For
        // example, permission "a.b.CAMERA", event "_ok" and extra "x" give
        // "runtime#request#CAMERA_ok#x".
        if (configType == 0) {
            // For example, with isFirstLaunch true, permission "android.permission.CAMERA" and
            // event "_ok" give "first_launch#request#CAMERA_ok". The event is appended directly,
            // so any separator must be part of it.
            String stat = isFirstLaunch ? "first_launch#request#" + shortName + event
                    : "normal_launch#request#" + shortName + event;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#request#" + shortName + event + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 上报 - 获取授权成功
     */
    public static void reportGranted(Context context, String event, String permission, int configType, String extra) {
        // Same key scheme as reportRequest, with "granted" in place of "request".
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#granted#" + shortName + event
                    : "normal_launch#granted#" + shortName + event;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#granted#" + shortName + event + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 上报 - 设置页面授权成功
     */
    public static void reportGoSettingGranted(Context context, String permission, int configType, String extra) {
        // There is no event argument, so the short name ends the launch-phase key, e.g.
        // "normal_launch#go_setting#granted#CAMERA".
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#go_setting#granted#" + shortName
                    : "normal_launch#go_setting#granted#" + shortName;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#go_setting#granted#" + shortName + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 上报 - 授权拒绝
     */
    public static void reportDenied(Context context, String event, String permission, int configType, String extra) {
        // Same key scheme as reportRequest, with the "denied" segment.
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#denied#" + shortName + event
                    : "normal_launch#denied#" + shortName + event;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#denied#" + shortName + event + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 上报 - 设置页拒绝
     */
    public static void reportGoSettingDenied(Context context, String permission, int configType, String extra) {
        // Mirrors reportGoSettingGranted with "denied". For example, configType 1 and extra "x"
        // give "runtime#go_setting#denied#CAMERA" followed by "#x".
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#go_setting#denied#" + shortName
                    : "normal_launch#go_setting#denied#" + shortName;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#go_setting#denied#" + shortName + exSuffix;
            reportEvent(context, stat);
        }

    }

    /**
     * 上报 - 权限永久禁止
     */
    public static void reportForeverDenied(Context context, String event, String permission, int configType, String extra) {
        // Same key scheme as reportRequest, with the "forever_denied" segment.
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#forever_denied#" + shortName + event
                    : "normal_launch#forever_denied#" + shortName + event;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#forever_denied#" + shortName + event + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 上报 - 弹框展示
     */
    public static void reportShow(Context context, String permission, String identify, int configType, String extra) {
        // identify names the dialog and sits before "#show#". For example, identify "guide",
        // permission "a.b.CAMERA", configType 0 and isFirstLaunch true give
        // "first_launch#guide#show#CAMERA".
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#" + identify + "#show#" + shortName
                    : "normal_launch#" + identify + "#show#" + shortName;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#" + identify + "#show#" + shortName + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * 弹框点击
     */
    public static void reportClick(Context context, String permission, String identify
            , String eventName, int configType, String extra) {
        // identify and eventName are joined with no separator. For example, identify "guide",
        // eventName "_ok", configType 1, no extra and a CAMERA permission give
        // "runtime#guide_ok#click#CAMERA".
        String shortName = lastSegment(permission);
        if (configType == 0) {
            String stat = isFirstLaunch ? "first_launch#" + identify + eventName + "#click#" + shortName
                    : "normal_launch#" + identify + eventName + "#click#" + shortName;
            reportEvent(context, stat);
        } else {
            String exSuffix = TextUtils.isEmpty(extra) ? "" : ("#" + extra);
            String stat = "runtime#" + identify + eventName + "#click#" + shortName + exSuffix;
            reportEvent(context, stat);
        }
    }

    /**
     * app 打点用的 上报展示
     */
    public static void reportShowEvent(Context context, String event) {
        // The app-level show and click methods ignore launch phase and configType. A null event
        // becomes the text "null#show" and is still sent.
        String stat = event + "#show";
        reportEvent(context, stat);
    }

    /**
     * app 打点用的 上报点击
     */
    public static void reportClickEvent(Context context, String event, String name) {
        // event and name are concatenated directly, e.g. "home" and "_btn" give "home_btn#click".
        String stat = event + name + "#click";
        reportEvent(context, stat);
    }

    /**
     * 用户同意隐私协议
     */
    public static void reportPrivacyAgree(Context context) {
        String stat = "privacy_dialog#agree";
        reportEvent(context, stat);
    }

    /**
     * 从最后一个"."分割尾缀
     */
    private static String lastSegment(String origin) {
        if (TextUtils.isEmpty(origin)) return null;
        String shortName = null;

        try {
            // Splits on a literal dot. "android.permission.CAMERA" yields "CAMERA", and a name
            // without dots comes back whole. Trailing empty pieces are discarded by split, so
            // "a.b." yields "b", while an all-dot string gives an empty array and null.
            String[] split = origin.split("\\.");
            if (split != null && split.length > 0) {
                shortName = split[split.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shortName;
    }

}
