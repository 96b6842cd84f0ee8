/*
 * Resolves app identity values (app key, project name, several channel strings, pass id and phone)
 * from manifest meta-data, a channel_ entry in the APK's META-INF folder, the global preferences
 * and WlbConfigure, returning the caller's default when every source is empty. App key, project
 * name, pass id, phone and the META-INF channel are cached in static fields after the first
 * non-empty read. The other channel lookups read fresh each call, and the pass id and phone
 * setters refresh their caches as they write.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.model.SdkUsages;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WlbProjectInfoUtils {

  private static final String TAG = WlbProjectInfoUtils.class.getSimpleName();

  private static final String KEY_LOCAL_PASSID = "local_passid";
  private static final String KEY_LOCAL_PHONE = "local_phone";
  private static final String KEY_APP_FIRST_INSTALL_CHANNEL = "app_first_install_channel";

  private static final String META_APP_KEY = "WLB_APPKEY";
  private static final String META_PROJECT_NAME = "WLB_PROJECT_NAME";
  private static final String META_CHANNEL = "WLB_CHANNEL";
  private static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";

  private static String sMainProjectAppkey;
  private static String sMainProjectName;
  private static String sPassid;
  private static String sPhone;
  private static String sMetaInfChannel;

  public static String getAppKey(Context context,
      String defaultStr) {
    // A null context returns defaultStr before the cache is consulted, so the default wins even
    // when sMainProjectAppkey is already set.
    if (context == null) {
      return defaultStr;
    }
    if (!TextUtils.isEmpty(sMainProjectAppkey)) {
      return sMainProjectAppkey;
    }
    String appKey = WlbApkInfoUtils.getManifestMetaData(context, META_APP_KEY, "");
    if (TextUtils.isEmpty(appKey)) {
      return defaultStr;
    }
    // Only a non-empty value is cached; with the key absent, every call reads the meta-data again.
    sMainProjectAppkey = appKey;
    return appKey;
  }

  public static String getFirstInstallChannel(Context context,
      String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    // Not cached: each call reads the global preferences, so a value stored by
    // setFirstInstallChannel is visible at once.
    return SdkUsages.getGlobalPref(context).getString(KEY_APP_FIRST_INSTALL_CHANNEL, defaultStr);
  }

  public static String getMainChannel(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    // Priority is WlbConfigure's main channel, then META_CHANNEL meta-data, then
    // META_UMENG_CHANNEL meta-data; with the config empty and META_CHANNEL set to "a", "a" is
    // returned and the third source is never read.
    String channel = WlbConfigure.getMainChannel();
    if (TextUtils.isEmpty(channel)) {
      channel = getWlbChannel(context, null);
    }
    if (TextUtils.isEmpty(channel)) {
      channel = getUmengChannel(context, null);
    }
    if (TextUtils.isEmpty(channel)) {
      return defaultStr;
    }
    return channel;
  }

  public static String getMetaChannel(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    // A channel_ entry in META-INF overrides every source getMainChannel uses; only when none is
    // found does the lookup fall through to them.
    String metaChannel = readMetaInfChannel(context, "");
    if (TextUtils.isEmpty(metaChannel)) {
      return getMainChannel(context, defaultStr);
    }
    return metaChannel;
  }

  public static String getPassId(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    if (!TextUtils.isEmpty(sPassid)) {
      return sPassid;
    }
    // The local preference is tried before WlbPlanetUtils; whichever first gives a non-empty id is
    // cached, and later calls skip both sources until setPassId replaces it.
    String passId = SdkUsages.getGlobalPref(context).getString(KEY_LOCAL_PASSID, "");
    // 如果当前产品获取不到passId，从WlbPlanetSdk获取
    if (TextUtils.isEmpty(passId)) {
      passId = WlbPlanetUtils.getPlanetPassId(context, "");
    }
    if (TextUtils.isEmpty(passId)) {
      return defaultStr;
    }
    sPassid = passId;
    return passId;
  }

  public static String getPhone(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    if (!TextUtils.isEmpty(sPhone)) {
      return sPhone;
    }
    // Same order and caching as getPassId: preference first, then WlbPlanetUtils, with setPhone
    // refreshing the cache.
    String phone = SdkUsages.getGlobalPref(context).getString(KEY_LOCAL_PHONE, "");
    // 如果当前产品获取不到phone，从WlbPlanetSdk获取
    if (TextUtils.isEmpty(phone)) {
      phone = WlbPlanetUtils.getPlanetPhone(context, "");
    }
    if (TextUtils.isEmpty(phone)) {
      return defaultStr;
    }
    sPhone = phone;
    return phone;
  }

  public static String getProjectName(Context context,
      String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    if (!TextUtils.isEmpty(sMainProjectName)) {
      return sMainProjectName;
    }
    String projectName = WlbApkInfoUtils.getManifestMetaData(context, META_PROJECT_NAME, "");
    if (TextUtils.isEmpty(projectName)) {
      return defaultStr;
    }
    sMainProjectName = projectName;
    return projectName;
  }

  public static String getUmengChannel(Context context, String defaultStr) {
    String channel = WlbApkInfoUtils.getManifestMetaData(context, META_UMENG_CHANNEL, "");
    if (TextUtils.isEmpty(channel)) {
      return defaultStr;
    }
    return channel;
  }

  public static String getWlbChannel(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    String channel = WlbApkInfoUtils.getManifestMetaData(context, META_CHANNEL, "");
    if (TextUtils.isEmpty(channel)) {
      return defaultStr;
    }
    return channel;
  }

  public static boolean isMainProject(Context context, String projectName) {
    if (context == null || TextUtils.isEmpty(projectName)) {
      return false;
    }
    // getProjectName is called with an empty default, so a manifest without the project-name key
    // never matches the non-empty projectName checked above.
    return projectName.equals(WlbProjectInfoUtils.getProjectName(context, ""));
  }

  /**
   * 从 META–INF 文件夹下获取 升级渠道匹配文件名称
   * 查找以 channel_ 开头的文件
   */
  private static String readMetaInfChannel(Context context, String defaultStr) {
    if (context == null) {
      return defaultStr;
    }
    if (!TextUtils.isEmpty(sMetaInfChannel)) {
      return sMetaInfChannel;
    }
    ApplicationInfo appinfo = context.getApplicationInfo();
    String sourceDir = appinfo.sourceDir;
    String ret = null;
    ZipFile zipFile = null;
    try {
      // sourceDir is the installed APK path; opening it as a zip lets every entry name be scanned
      // without extracting anything.
      zipFile = new ZipFile(sourceDir);
      Enumeration<?> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = ((ZipEntry) entries.nextElement());
        String entryName = entry.getName();
        if (entryName.startsWith("META-INF/channel_")) {
          // The loop never breaks, so the last matching entry in enumeration order wins;
          // "META-INF/channel_abc" gives "abc", and an entry named exactly "META-INF/channel_"
          // gives an empty string that is treated as not found.
          ret = entryName.substring("META-INF/channel_".length());
        }
      }
    } catch (IOException e1) {
      // When opening fails, ret stays null, so the default is returned and the cache stays empty,
      // letting the next call retry.
      WlbLogger.t(TAG).e("getMetaInfChannel error", e1.getMessage());
    } finally {
      WlbIoUtils.closeSilently(zipFile);
    }
    if (TextUtils.isEmpty(ret)) {
      return defaultStr;
    } else {
      sMetaInfChannel = ret;
    }
    return ret;
  }

  public static void setFirstInstallChannel(Context context, String channel) {
    if (context == null || TextUtils.isEmpty(channel)) {
      return;
    }
    // Overwrites any stored value; nothing here keeps the earliest channel.
    SdkUsages.getGlobalPref(context).putString(KEY_APP_FIRST_INSTALL_CHANNEL, channel);
  }

  public static void setPassId(Context context, String passId) {
    if (context == null || TextUtils.isEmpty(passId)) {
      return;
    }
    // Preference and cache are updated together, so getPassId returns the new id without
    // re-reading storage.
    SdkUsages.getGlobalPref(context).putString(KEY_LOCAL_PASSID, passId);
    sPassid = passId;
  }

  public static void setPhone(Context context, String phone) {
    // checkPhoneValid requires a non-empty, all-digit string of at least 11 characters; anything
    // else leaves both preference and cache untouched.
    if (context == null || !WlbUtilities.checkPhoneValid(phone)) {
      return;
    }
    SdkUsages.getGlobalPref(context).putString(KEY_LOCAL_PHONE, phone);
    sPhone = phone;
  }
}
