/*
 * Reads the installed app's version code and name through the statistics SDK's apk utilities,
 * using the context CommonUtil holds. It falls back to 0 and an empty string, and takes the
 * package name from a given context.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;

import com.pelvivia.util.WlbApkInfoUtils;

/** Version of the installed app. */
public class PackageUtil {

    public static int getVersionCode() {
        return WlbApkInfoUtils.getAppVersionCode(CommonUtil.getContext(), 0);
    }

    public static String getVersionName() {
        return WlbApkInfoUtils.getAppVersionName(CommonUtil.getContext(), "");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
