/*
 * Both methods use the context from AdSdk.getAppContext and its package name, one for the version
 * code and one for a manifest meta-data value.
 */
package com.galdetix.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galdetix.ads.AdSdk;
import com.seltarel.light2345.bigdatasdk.DeviceInfoUtil;

/** App facts of the host, read through the context AdSdk keeps. */
public class AppInfoUtil {
    public static String getVersionCode() {
        Context context = AdSdk.getAppContext();
        return DeviceInfoUtil.getVersionCode(context, context.getPackageName());
    }

    public static String getMetaData(String key) {
        Context context = AdSdk.getAppContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing bundle, missing key or unknown package all give ""; other values go
            // through String.valueOf, so an integer meta-data value 5 comes back as "5".
            return metaData == null || metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
