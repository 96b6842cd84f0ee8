package com.jaltetor.commonlib.utils;

import android.content.Context;

import com.pelvivia.util.WlbNetworkUtils;

import java.util.Locale;

/** Network state, from the statistics SDK's network utilities. */
public class NetStateUtils {

    public static boolean isNetworkConnected(Context context) {
        return WlbNetworkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return WlbNetworkUtils.NETWORK_TYPE_WIFI.equals(WlbNetworkUtils.getNetworkTypeDes(context));
    }

    /** "wifi", "2g", "3g", "4g" or "unknown". */
    public static String getNetworkType() {
        // Uses the context from CommonUtil, so UpgradeManager.init must have run first. The US
        // locale keeps the lower-casing independent of the device language.
        return WlbNetworkUtils.getNetworkTypeDes(CommonUtil.getContext()).toLowerCase(Locale.US);
    }
}
