/*
 * Reads facts about the running app from PackageManager: version code, version name, manifest
 * meta-data values, and whether it is a system app. Version code and name are kept in static
 * fields after the first successful lookup, so later calls skip getPackageInfo. They fall back to
 * the caller's default when the context is null or the lookup fails. Lookup errors are logged
 * through WlbLogger, not thrown.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Apk info related util methods
 */
@SuppressWarnings({"SameParameterValue"})
public class WlbApkInfoUtils {

  private static final String TAG = WlbApkInfoUtils.class.getSimpleName();

  // Zero doubles as "not loaded yet", so a real version code of 0 is looked up again on every
  // call.
  private static int sAppVersionCode = 0;
  private static String sAppVersionName;

  public static int getAppVersionCode(Context context, int defaultCode) {
    if (context == null) return defaultCode;
    if (sAppVersionCode != 0) {
      return sAppVersionCode;
    }
    PackageInfo info = getPackageInfo(context);
    if (info != null) {
      sAppVersionCode = info.versionCode;
    } else {
      return defaultCode;
    }
    return sAppVersionCode;
  }

  public static String getAppVersionName(Context context, String defaultName) {
    if (context == null) return defaultName;
    // A null or empty cached name triggers a fresh lookup; if versionName itself is null, null is
    // returned rather than the default.
    if (!TextUtils.isEmpty(sAppVersionName)) return sAppVersionName;

    PackageInfo info = getPackageInfo(context);
    if (info != null) {
      sAppVersionName = info.versionName;
    } else {
      return defaultName;
    }
    return sAppVersionName;
  }

  /**
   * 获取AndroidManifest.xml 中metaData 指定的固定字符.
   */
  public static String getManifestMetaData(Context ctx, String name, String defaultValue) {
    if (ctx == null || TextUtils.isEmpty(name)) {
      return defaultValue;
    } else {
      String value = defaultValue;
      PackageManager manager = ctx.getPackageManager();
      Bundle meta = null;
      try {
        // GET_META_DATA is required for metaData to be filled in; a null Bundle makes meta.get
        // throw, which is caught and leaves the default.
        meta = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Object metaObj = meta.get(name);
        // Non-string values are stringified, e.g. an integer meta-data of 5 comes back as "5".
        value = metaObj != null ? metaObj.toString() : value;
      } catch (Exception e) {
        WlbLogger.t(TAG).e(e, "getManifestMetaData error with key: %s", name);
      }
      return value;
    }
  }

  private static PackageInfo getPackageInfo(Context context) {
    if (context == null) return null;
    try {
      PackageManager packageManager = context.getPackageManager();
      // Flags 0 asks only for the basic package fields, which include versionCode and versionName.
      return packageManager.getPackageInfo(context.getPackageName(), 0);
    } catch (Exception e) {
      WlbLogger.t(TAG).e(e, "getPackageInfo error");
    }
    return null;
  }

  public static boolean isSystemApp(Context context) {
    // There is no null check here, so a null context throws NullPointerException.
    return WlbPMUtils.isSystemApp(context, context.getPackageName());
  }
}
