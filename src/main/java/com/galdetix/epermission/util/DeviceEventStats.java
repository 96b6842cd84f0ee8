/*
 * Sends device-tagged diagnostic events to the app's statistics client. Each key is built from
 * brand plus model, then the event, then the SDK level. Every other public method is a fixed-name
 * wrapper around reportEvent. Nothing is sent when the context is null, the event is empty, or no
 * client is returned.
 */
package com.galdetix.epermission.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

public class DeviceEventStats {

    /**
     * Captured once at class load; these fields are public and non-final, so reassigning one
     * changes every later event key.
     */
    public static int sdkInt = Build.VERSION.SDK_INT;
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;

    public static void reportEvent(Context context, String event) {
        if (context == null || TextUtils.isEmpty(event)) return;
        IWlbClient client = WlbStatistic.getAppClient(context);
        if (client != null) {
            // Brand and model are joined with no separator. For example, brand "BrandX", model
            // "M1", event "romcheckfailed" and SDK 29 give "BrandXM1_romcheckfailed_29".
            client.onEvent(brand + model + "_" + event + "_" + sdkInt);
        }
    }

    /**
     * 销毁超时统计
     */
    public static void reportDestroyOvertime(Context context) {
        reportEvent(context, "destroyovertime");
    }

    /**
     * 返回时页面被销毁
     */
    public static void reportActivityBackDestroy(Context context) {
        reportEvent(context, "activitybackdestroy");
    }

    /**
     * 页面未执行停止
     */
    public static void reportActivityNotStop(Context context) {
        reportEvent(context, "activitynotstop");
    }

    /**
     * 校验权限操作
     */
    public static void reportCheckPermissionOp(Context context) {
        reportEvent(context, "checkpermissionop");
    }

    /**
     * 权限校验结果
     */
    public static void reportCheckPermissionResult(Context context) {
        reportEvent(context, "checkpermissionresult");
    }


    /**
     * 无法启动权限设置界面
     */
    public static void reportStartSettingFailed(Context context) {
        reportEvent(context, "startpermissionsettingfailed");
    }

    /**
     * ROM 校验失败
     */
    public static void reportRomCheckFailed(Context context) {
        reportEvent(context, "romcheckfailed");
    }

    /**
     * 启动权限请求失败
     */
    public static void reportStartPermissionFailed(Context context) {
        reportEvent(context, "startpermissionfailed");
    }

    /**
     * 权限页重复执行 onResume()
     */
    public static void reportResumeTwice(Context context) {
        reportEvent(context, "onpermissionresumetwice");
    }

    /**
     * 严格校验失败的权限
     */
    public static void reportStrictCheckFailed(Context context, String permission) {
        // A null permission is concatenated as the text "null", so the event is still sent with
        // that suffix.
        reportEvent(context, "strickcheckfailed_" + permission);
    }

    /**
     * 启动权限页面
     */
    public static void reportStartPermissionActivity(Context context) {
        reportEvent(context, "startpermissionactivity");
    }
}
