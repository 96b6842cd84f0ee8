/*
 * Collects version, device identifier and network facts for the upload header, turning failures
 * and missing values into empty strings. Both version lookups share one package query;
 * isReportEnabled answers with a boolean instead.
 */
package com.seltarel.light2345.bigdatasdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/** Device and app facts for the common header; each gives "" when the system does not tell. */
public class DeviceInfoUtil {
    /**
     * Any lookup failure, such as an unknown package name, becomes null for the callers to map to
     * empty text.
     */
    private static PackageInfo packageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        // versionCode is turned to decimal text, e.g. 20008 becomes "20008".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) { // no permission, or not allowed from API 29 on
            return "";
        }
    }

    static String getImsi(Context context) {
        try {
            // Same pattern as getImei: a null subscriber id or any thrown exception gives empty
            // text.
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    static String getMacAddress() {
        try {
            // Only the wlan0 interface is read; a device without it, or with no readable address,
            // yields empty text.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                // Each byte prints as two lowercase hex digits joined by colons, e.g. bytes 0x0a
                // and 0xff give "0a:ff".
                text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reports go out only while the device has a connected network. */
    static boolean isReportEnabled(Context context) {
        // A missing service or no active network both give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
