/*
 * Collects small device and app helpers: phone-number validation, byte unit conversion, time
 * formatting in the GMT+8 zone, process-name lookup, launcher lookup and start, stack-trace text,
 * system-property reads by reflection and a root check based on su binaries. isOnMainProcess
 * compares getCurProcessName, which tries the running-process list before /proc/<pid>/cmdline,
 * with getMainProcessName and caches the outcome in sIsMainProcess. startLauncherActivity builds
 * its intent from getLauncherComponent and hands it to startActivitySafely, which turns any start
 * exception into a false return.
 */
package com.pelvivia.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WlbUtilities {

  private static final String TAG = WlbUtilities.class.getSimpleName();

  public static final boolean ATLEAST_API_16 = Build.VERSION.SDK_INT >= 16;
  public static final boolean ATLEAST_API_18 = Build.VERSION.SDK_INT >= 18;
  public static final boolean ATLEAST_API_21 = Build.VERSION.SDK_INT >= 21;
  public static final boolean ATLEAST_API_23 = Build.VERSION.SDK_INT >= 23;
  public static final boolean ATLEAST_API_24 = Build.VERSION.SDK_INT >= 24;
  public static final boolean ATLEAST_API_26 = Build.VERSION.SDK_INT >= 26;

  /**
   * 北京时区(东8区)
   */
  private static final TimeZone TIME_ZONE_CHINA = TimeZone.getTimeZone("GMT+8");

  /**
   * Null until the first isOnMainProcess call with a context; volatile, so a value written on one
   * thread is seen by the others.
   */
  private static volatile Boolean sIsMainProcess;

  /**
   * 判断手机号是否合法
   */
  public static boolean checkPhoneValid(String phone) {
    if (TextUtils.isEmpty(phone)) {
      return false;
    }
    if (!WlbTextUtils.isAllDigit(phone)) {
      return false;
    }
    // There is no upper bound on length: "123456789012" (12 digits) passes, while a 10-digit
    // string fails.
    return phone.length() >= 11;
  }

  public static long bytesToGbs(long bytes) {
    // Each division truncates: 1610612736 bytes becomes 1572864 KB, then 1536 MB, then 1 GB.
    return bytes / 1024 / 1024 / 1024;
  }

  public static long bytesToKbs(long bytes) {
    return bytes / 1024;
  }

  public static long bytesToMbs(long bytes) {
    return bytes / 1024 / 1024;
  }

  public static long currentTimeDays() {
    // Whole days since the epoch, truncated, so the count changes at UTC midnight rather than at
    // local midnight.
    return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
  }

  /**
   * 使用北京时区将指定的时间(ms)转化为格式化字符串
   *
   * @param timeMs 指定的时间(ms)
   * @param format 格式
   */
  public static String formatTime(long timeMs, String format) {
    if (TextUtils.isEmpty(format)) {
      return "";
    }
    // A new formatter per call means no SimpleDateFormat instance is shared between threads; with
    // the GMT+8 zone, timeMs 0 formats with hour 08.
    SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
    dateFormat.setTimeZone(TIME_ZONE_CHINA);
    return dateFormat.format(new Date(timeMs));
  }

  /**
   * 获取当前进程名， 如果获取失败，返回"";
   * @param context context
   * @return 当前进程名
   */
  private static String getCurProcessName(Context context) {
    if (context == null) {
      return "";
    }
    // 方法一
    String processName =
        getProcessNameFromRunningProcesses(context, android.os.Process.myPid());
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }
    // 方法二
    return getProcessNameFromProcFile(android.os.Process.myPid());
  }

  /**
   * 获取本应用的启动Activity组件
   */
  public static ComponentName getLauncherComponent(Context context) {
    if (context == null) {
      return null;
    }
    PackageManager pManager = context.getPackageManager();
    Intent appIntent = new Intent(Intent.ACTION_MAIN);
    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    appIntent.setPackage(context.getPackageName());
    List<ResolveInfo> resolves = pManager.queryIntentActivities(appIntent, 0);
    if (WlbCollectionUtils.isNotValid(resolves)) {
      return null;
    }
    // When the app declares several launcher activities, only the first resolved one is used.
    ActivityInfo info = resolves.get(0).activityInfo;
    return  new ComponentName(info.packageName, info.name);
  }

  /**
   * get mainProcess的进程名
   */
  private static String getMainProcessName(Context context) {
    if (context == null) {
      return "";
    }
    try {
      return context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).applicationInfo.processName;
    } catch (Exception e1) {
      // On failure the package name is returned, which is also the process name Android assigns
      // when the manifest sets none.
      return context.getPackageName();
    }
  }

  private static String getProcessNameFromProcFile(int pid) {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      // readLine returns null for an empty file, which throws and ends in ""; trim strips trailing
      // NUL padding because it removes every character up to U+0020.
      return reader.readLine().trim();
    } catch (Exception e) {
      WlbLogger.t(TAG).e(e, "getProcessNameFromProcFile pid=% error", pid);
    } finally {
      WlbIoUtils.closeSilently(reader);
    }
    return "";
  }

  private static String getProcessNameFromRunningProcesses(Context context, int pid) {
    if (context == null || pid == 0) {
      return "";
    }
    List<ActivityManager.RunningAppProcessInfo> pList = null;
    try {
      // A failure here, including a null service, leaves pList null, and the method returns "".
      pList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    } catch (Exception e) {
      // ignore
    }
    if (WlbCollectionUtils.isNotValid(pList)) {
      return "";
    }
    for (ActivityManager.RunningAppProcessInfo process : pList) {
      if (process.pid == pid) {
        return process.processName;
      }
    }
    return "";
  }

  /**
   * 获取异常堆栈信息
   *
   * @param throwable 异常
   * @return 异常堆栈信息
   */
  public static String getStackTraceString(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    Throwable tr = throwable;
    while (tr != null) {
      // An UnknownHostException anywhere in the cause chain yields an empty string instead of a
      // trace.
      if (tr instanceof UnknownHostException) {
        return "";
      }
      tr = tr.getCause();
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  /**
   * @return the system property value by the key
   */
  public static String getSystemProperty(String key, String def) {
    if (TextUtils.isEmpty(key)) {
      return def;
    }
    try {
      // android.os.SystemProperties is not public API, so it is reached by reflection; any lookup
      // or invoke failure is logged and def is returned.
      Class<?> systemPropClass = Class.forName("android.os.SystemProperties");
      Method method = systemPropClass.getMethod("get", new Class[] {String.class, String.class});
      return (String) method.invoke(null, key, def);
    } catch (Exception e) {
      WlbLogger.t(TAG).e(e, "getSystemProperty error with key : %s", key);
      return def;
    }
  }

  private static boolean isCanExecute(String fileAbsolutePath) {
    Runtime runTime = Runtime.getRuntime();
    char lastChar = 'o';
    Process process = null;
    InputStreamReader is = null;
    BufferedReader returnData = null;
    try {
      process = runTime.exec("ls -l " + fileAbsolutePath);//显示权限
      is = new InputStreamReader(process.getInputStream());
      returnData = new BufferedReader(is);
      String returnMsg = returnData.readLine();
      if (!TextUtils.isEmpty(returnMsg) && returnMsg.length() >= 4) {
        // Index 3 of an ls -l mode string is the owner execute slot: "-rwsr-xr-x" gives 's' and
        // true, "-rw-r--r--" gives '-' and false, and output shorter than four characters keeps
        // 'o', so false.
        lastChar = returnMsg.charAt(3);
      }
      return (lastChar == 's') || (lastChar == 'x');
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (process != null) {
        // The child process is destroyed and both readers are closed even after the return above
        // has run.
        process.destroy();
      }
      WlbIoUtils.closeSilently(is, returnData);
    }
    return false;
  }

  public static boolean isDeviceRoot() {
    if (new File("/system/bin/su").exists() && isCanExecute("/system/bin/su")) {
      return true;
    }
    // Each path must both exist and show an owner execute or setuid bit; /system/xbin/su is
    // checked only when /system/bin/su fails.
    return new File("/system/xbin/su").exists() && isCanExecute("/system/xbin/su");
  }

  public static boolean isOnMainProcess(Context context) {
    if (context == null) {
      return false;
    }
    if (sIsMainProcess == null) {
      String curProcessName = getCurProcessName(context);
      String mainProcessName = getMainProcessName(context);
      // True only when both names are non-empty and equal; a false result is cached too, so a
      // failed lookup stays false for all later calls.
      sIsMainProcess =
          !WlbTextUtils.isAnyEmpty(curProcessName, mainProcessName) && curProcessName.equals(mainProcessName);
    }
    return sIsMainProcess;
  }

  /**
   * 安全的启动activity
   */
  public static boolean startActivitySafely(Context context, Intent intent) {
    if (context == null || intent == null) {
      return false;
    }
    try {
      // Start success
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      // Start failed
      WlbLogger.t(TAG).e("startActivitySafely occur error: %s", e.getMessage());
      return false;
    }
  }

  /**
   * 启动桌面launcher activity
   */
  public static void startLauncherActivity(Context context) {
    if (context == null) {
      return;
    }
    ComponentName component = getLauncherComponent(context);
    if (component == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setComponent(component);
    // NEW_TASK lets a non-Activity context start the activity; without it startActivity can throw,
    // and startActivitySafely then returns false.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    WlbUtilities.startActivitySafely(context, intent);
  }

  public static long systemBootTimeMillis() {
    // Wall-clock now minus time since boot gives the wall-clock boot moment: now at 1,000,000 ms
    // with 400,000 ms elapsed gives 600,000, and a change to the system clock shifts the answer.
    return System.currentTimeMillis() - SystemClock.elapsedRealtime();
  }
}
