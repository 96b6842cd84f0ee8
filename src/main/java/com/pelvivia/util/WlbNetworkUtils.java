/*
 * Reports whether the device has a connected active network and labels what kind it is. Both
 * methods read ConnectivityManager's active NetworkInfo. getNetworkTypeDes maps a Wi-Fi connection
 * to "WiFi" and a mobile connection to "2G", "3G" or "4G" by its subtype. It returns "unknown" for
 * anything else, including a null context, no manager, no active network, or a network that is not
 * connected.
 */
package com.pelvivia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络相关的一些工具
 */
public class WlbNetworkUtils {

    public static final String NETWORK_TYPE_WIFI = "WiFi";
    public static final String NETWORK_TYPE_2G = "2G";
    public static final String NETWORK_TYPE_3G = "3G";
    public static final String NETWORK_TYPE_4G = "4G";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";

    /**
     * 暂时只考虑 以下几种带宽
     * 2G：GPRS、EDGE、CDMA
     * 3G：UMTS、EVDO_0、HSDPA
     * 4G：LTE
     * $ 需要权限：
     * android.permission.ACCESS_NETWORK_STATE
     *
     * @param context
     * @return
     */
    public static String getNetworkTypeDes(Context context) {
        if (context == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // An active network that is still connecting is reported as unknown rather than by its
        // type.
        if (!info.isConnected()) {
            return NETWORK_TYPE_UNKNOWN;
        }
        int type = info.getType();
        int subtype = info.getSubtype();
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                // Only seven subtypes are mapped, and any other mobile subtype gives unknown;
                // every branch returns, so control never falls into the Wi-Fi case.
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return NETWORK_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return NETWORK_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_TYPE_4G;
                    default:
                        return NETWORK_TYPE_UNKNOWN;
                }
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_TYPE_WIFI;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 是否连接上网络
     * $ 需要权限：
     * android.permission.ACCESS_NETWORK_STATE
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Both an active network and its isConnected state are required.
        return info != null && info.isConnected();
    }

}
