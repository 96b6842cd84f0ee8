/*
 * Lists installed packages and sorts them into system and third-party apps. getInstalledPackages
 * asks PackageManager for every package, then either keeps them all or filters them with
 * isSystemApp or isThirdApp, chosen by a private type code. A system app has the system flag or
 * the updated-system-app flag set. A third-party app is any non-system app whose package name does
 * not start with one of five vendor prefixes. Lookup failures give an empty list, "" or false
 * instead of an exception.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 与 PackageManager 相关的工具类
 */
public class WlbPMUtils {

    /**
     * Private selectors passed to getInstalledPackages to choose between no filter and one of the
     * two predicates.
     */
    private static final int TYPE_ALL_APP = 1;
    private static final int TYPE_SYSTEM_APP = 2;
    private static final int TYPE_THIRD_APP = 3;

    private static List<PackageInfo> getInstalledPackages(Context context, int type) {

        // Starts as an immutable empty list, which is returned unchanged when the context is null
        // or the package query throws.
        List<PackageInfo> pkgInfoList = Collections.emptyList();
        if (context == null) {
            return pkgInfoList;
        }
        try {
            pkgInfoList = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
        }

        // In the all-apps case the PackageManager list is returned as it is, with no copy.
        if (type == TYPE_ALL_APP) {
            return pkgInfoList;
        }

        List<PackageInfo> needPkgList = new LinkedList<>();
        for (PackageInfo packageInfo : pkgInfoList) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Each type code selects one predicate; a package whose applicationInfo is null passes
            // neither, because both return false on null.
            if ((type == TYPE_SYSTEM_APP && isSystemApp(applicationInfo))
                    || (type == TYPE_THIRD_APP && isThirdApp(applicationInfo))) {
                needPkgList.add(packageInfo);
            }
        }
        return needPkgList;
    }

    /**
     * 获取所有已安装的应用程序
     *
     * @param context
     * @return
     */
    public static List<PackageInfo> getAllPackages(Context context) {

        return getInstalledPackages(context, TYPE_ALL_APP);
    }

    /**
     * 获取安装的第三方应用程序
     *
     * @param context
     * @return
     */
    public static List<PackageInfo> getInstalledThirdPackages(Context context) {

        return getInstalledPackages(context, TYPE_THIRD_APP);
    }

    /**
     * 获取应用程序的版本名
     *
     * @param context
     * @param pkg
     * @return
     */
    public static String getPkgVersionName(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return "";
        }
        // Stays "" when the lookup throws; when the package is found it takes whatever versionName
        // holds, which can be null.
        String version = "";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (null != pkgInfo) {
                version = pkgInfo.versionName;
            }
        } catch (Throwable ex) {
            // ignore
        }
        return version;
    }

    /**
     * 判断 包名 对应 的 应用 是否是 系统 app
     *
     * @param pkgName 包名
     * @return 是否是属于 系统 app
     */
    public static boolean isSystemApp(Context context, String pkgName) {

        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // NameNotFoundException means no such package is installed, and that is reported as
            // false.
            appInfo = packageManager.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return isSystemApp(appInfo);
    }

    /**
     * 判断 app 是否是 系统 app
     *
     * @param appInfo
     * @return
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {

        if (appInfo == null) {
            return false;
        }

        /* 判断标准为:
         * 	1.安装在 system 里的
         *  2.被更新过的系统应用
         */
        if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
            return true;
        }

        return false;
    }

    // 第三方应用的判断标准为非系统应用，并排除部分厂商（华为、VIVO、OPPO、小米、金立）的包

    /**
     * 判断 app 是否是 第三方 app
     *
     * @param appInfo
     * @return
     */
    public static boolean isThirdApp(ApplicationInfo appInfo) {

        if (appInfo == null) {
            return false;
        }

        if (isSystemApp(appInfo)) {
            return false;
        }

        String pkgName = appInfo.packageName;
        // Non-system packages under these prefixes are also excluded, which makes isThirdApp
        // stricter than !isSystemApp.
        if (pkgName.startsWith("com.huawei") ||
                pkgName.startsWith("com.vivo") ||
                pkgName.startsWith("com.oppo") ||
                pkgName.startsWith("com.miui") ||
                pkgName.startsWith("com.gionee")) {
            return false;
        }
        return true;
    }

}
