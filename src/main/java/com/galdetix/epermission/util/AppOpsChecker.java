/*
 * Asks the platform's app-ops service whether this app's own uid and package may perform a named
 * operation. The op string is resolved by reflection to a static int field on AppOpsManager, and
 * that value is passed to checkOpNoThrow. Any input or platform state it cannot evaluate answers
 * true, and so does any thrown error, so uncertainty counts as allowed.
 */
package com.galdetix.epermission.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * 用于检测某个App是否允许执行对应权限的操作
 */
public class AppOpsChecker {

    //see：(android.app.AppOpsManager)
    @SuppressLint("NewApi")
    public static boolean isOpAllowed(Context context, String op) {
        //context 为空默认返回有权限
        if (context == null) return true;
        //opName 为空默认返回有权限
        if (TextUtils.isEmpty(op)) return true;

        //小于Android4.3(API18)默认返回有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return true;
        //大于等于Android4.3(API18)检测对应权限的操作
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int uid;
            // A missing ApplicationInfo leaves uid at 0 instead of stopping the check.
            if (applicationInfo != null) {
                uid = applicationInfo.uid;
            } else {
                uid = 0;
            }
            // op must exactly match a declared AppOpsManager field name. A name with no such field
            // throws NoSuchFieldException and falls through to true; otherwise the result is
            // compared with MODE_ALLOWED.
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // 通过反射读取 op 常量并调用 checkOpNoThrow
            return (Integer) AppOpsManager.class
                    .getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class)
                    .invoke(appOpsManager, AppOpsManager.class.getDeclaredField(op).getInt(Integer.class), uid, context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable ignore) {
        }
        // Reached only when reflection, the service lookup or the call threw.
        return true;
    }

}
