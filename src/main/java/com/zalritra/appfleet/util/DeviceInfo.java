/*
 * Collects device identifiers and properties for the shared request parameters. Most getters cache
 * their result in a static field: the field starts empty, the first call fills it from the Wlb
 * helpers, Build constants or the SDK level, and later calls return the cached value. Because the
 * check is for emptiness, a source that returns an empty string is queried again on every call.
 * getNetType is not cached and inspects the active network each time. Every lookup that needs a
 * context uses the application instance.
 */
package com.zalritra.appfleet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalritra.appfleet.app.AppFleetApplication;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbDeviceUtils;

@SuppressWarnings("ALL")
public class DeviceInfo {

    private static String uuid; // UUID
    private static String imei; // IMEI
    private static String mac; // mac
    private static String imsi; // imsi
    private static String androidId; // androidId
    private static String iccid; // iccid
    private static String resolution; // 设备的分辨率

    private static String brand; // 设备的品牌
    private static String model; // 设备的型号 如 kanas, redmi1
    private static String osVerName; // 系统版本名
    private static int osVerCode; // 系统版本号

    static {
        uuid = "";
        imei = "";
        mac = "";
        imsi = "";
        androidId = "";
        iccid = "";
        resolution = "";

        brand = "";
        model = "";
        osVerName = "";
        osVerCode = 0;
    }

    /**
     * 获取uuid
     */
    public static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = WlbInfoUtils.getWlbUUid(AppFleetApplication.getInstance(), "");
        }
        return uuid;
    }

    /**
     * 获取IMEI
     *
     * @return
     */
    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = WlbInfoUtils.getIMEI(AppFleetApplication.getInstance(), "");
        }
        return imei;
    }

    /**
     * 获取手机的MAC地址
     *
     * @return
     */
    public static String getMac() {
        if (TextUtils.isEmpty(mac)) {
            mac = WlbInfoUtils.getMAC(AppFleetApplication.getInstance(), "");
        }
        return mac;
    }

    /**
     * IMSI, Android ID and ICCID follow the same fetch-once pattern as IMEI, each through its own
     * Wlb helper call.
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = WlbInfoUtils.getIMSI(AppFleetApplication.getInstance(), "");
        }
        return imsi;
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = WlbInfoUtils.getAndroidID(AppFleetApplication.getInstance(), "");
        }
        return androidId;
    }

    public static String getIccid() {
        if (TextUtils.isEmpty(iccid)) {
            iccid = WlbInfoUtils.getICCID(AppFleetApplication.getInstance(), "");
        }
        return iccid;
    }

    /**
     * 获取设备的分辨率
     *
     * @return
     */
    public static String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            resolution = WlbDeviceUtils.getResolution(AppFleetApplication.getInstance());
        }
        return resolution;
    }

    /**
     * Build.BRAND
     *
     * @return
     */
    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            // Build fields do not change while the process runs, so caching them only saves
            // repeated reads.
            brand = Build.BRAND;
        }
        return brand;
    }

    /**
     * Build.MODEL
     *
     * @return
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }


    /**
     * Build.VERSION.RELEASE
     *
     * @return
     */
    public static String getOsVerName() {
        if (TextUtils.isEmpty(osVerName)) {
            osVerName = Build.VERSION.RELEASE;
        }
        return osVerName;
    }

    /**
     * Build.VERSION.SDK_INT
     *
     * @return
     */
    public static int getOsVerCode() {
        // SDK_INT is always at least 1, so after the first call the zero check no longer triggers.
        if (osVerCode == 0) {
            osVerCode = Build.VERSION.SDK_INT;
        }
        return osVerCode;
    }


    /**
     * 获取当前网络状态
     */
    public static String getNetType() {
        // Queried fresh on every call, so the result follows the current connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppFleetApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives an empty string, the same value
        // returned for connection types other than mobile and WiFi.
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return "";
        }
        // 判断当前网络类型
        int type = activeNetInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE: {
                // For mobile data, the subtype picks the generation. GPRS, EDGE, CDMA, 1xRTT and
                // iDEN map to "2G". UMTS, the EVDO variants, the HSPA variants and eHRPD map to
                // "3G". LTE maps to "4G", and any other subtype to "UNKNOWN". For example, a phone
                // on HSDPA reports "3G".
                int subType = activeNetInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    default: {
                        return "UNKNOWN";
                    }
                }
            }

            case ConnectivityManager.TYPE_WIFI: {
                return "WiFi";
            }
        }
        // Reached for connected networks that are neither mobile nor WiFi, such as Ethernet.
        return "";
    }
}
