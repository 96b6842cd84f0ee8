/*
 * Reads device and SIM identifiers through the platform APIs. Each plain getter runs its source
 * through read, which turns an exception or a placeholder value into the caller's default. The
 * cached getters and the migrate methods share keys in the SDK's global preferences, and the first
 * non-empty value stored under a key is kept from then on. Migrate methods fill a key only while
 * it is still empty, so a migrated value never overwrites one already cached.
 */
package com.pelvivia.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelvivia.internal.model.SdkUsages;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers. Each getter gives the default when the value is missing or the platform
 * refuses it (no permission, newer OS); the "UseCache" getters keep the first value found.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class WlbDeviceUtils {
    // These preference keys are shared by the cached getters and the migrate methods; renaming one
    // loses the values already stored under it.
    private static final String KEY_ANDROID_ID = "device_android_id";
    private static final String KEY_BT_ADDRESS = "device_bt_address";
    private static final String KEY_IMEI = "device_imei";
    private static final String KEY_MAC = "device_mac";
    /** Placeholder values some devices give instead of a real one. */
    private static final String INVALID_MAC = "02:00:00:00:00:00";

    /** The source of one identifier; may throw when the platform refuses it. */
    private interface Source {
        String get() throws Exception;
    }

    private static String read(String defaultValue, Source source) {
        try {
            String value = source.get();
            // An empty value, "unknown" in any letter case, or the placeholder address all count
            // as missing and give the default.
            if (!TextUtils.isEmpty(value) && !"unknown".equalsIgnoreCase(value) && !INVALID_MAC.equals(value)) {
                return value;
            }
        } catch (Throwable ignored) {
            // refused or not there: the default
        }
        return defaultValue;
    }

    // Returns the stored value whenever one exists, even if the fresh value differs; otherwise it
    // stores and returns a non-empty fresh value. The caller reads the fresh value before this
    // runs, so the platform is queried even when the cached value is what comes back.
    private static String readCached(Context context, String key, String defaultValue, String value) {
        if (context == null) return defaultValue;
        String cached = SdkUsages.getGlobalPref(context).getString(key, "");
        if (!TextUtils.isEmpty(cached)) return cached;
        if (TextUtils.isEmpty(value)) return defaultValue;
        SdkUsages.getGlobalPref(context).putString(key, value);
        return value;
    }

    private static void migrate(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(value)) return;
        if (TextUtils.isEmpty(SdkUsages.getGlobalPref(context).getString(key, ""))) {
            SdkUsages.getGlobalPref(context).putString(key, value);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getAndroidID(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // This is read from the secure settings; a null result gives the default.
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        });
    }

    public static String getAndroidIDUseCache(Context context, String defaultValue) {
        return readCached(context, KEY_ANDROID_ID, defaultValue, getAndroidID(context, ""));
    }

    public static String getBtAddress(Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // On a device without Bluetooth the adapter is null, the call throws inside the
                // source, and read returns the default.
                return BluetoothAdapter.getDefaultAdapter().getAddress();
            }
        });
    }

    public static String getBtAddressUseCache(Context context, String defaultValue) {
        return readCached(context, KEY_BT_ADDRESS, defaultValue, getBtAddress(context, ""));
    }

    public static String getICCID(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                return telephony(context).getSimSerialNumber();
            }
        });
    }

    public static String getIMEI(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // API 26 and up read slot 0's IMEI and older versions read the device id; a
                // missing permission makes the call throw, which gives the default.
                return WlbUtilities.ATLEAST_API_26 ? telephony(context).getImei(0) : telephony(context).getDeviceId();
            }
        });
    }

    public static String getIMEI2(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                return WlbUtilities.ATLEAST_API_26 ? telephony(context).getImei(1) : telephony(context).getDeviceId(1);
            }
        });
    }

    public static String getIMEIUseCache(Context context, String defaultValue) {
        return readCached(context, KEY_IMEI, defaultValue, getIMEI(context, ""));
    }

    public static String getIMSI(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // ActiveCommiter keys its record by this value, so an empty default there ends its
                // loop.
                return telephony(context).getSubscriberId();
            }
        });
    }

    public static String getMEID(final Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // Before API 26 the source returns null, which read turns into the default.
                return WlbUtilities.ATLEAST_API_26 ? telephony(context).getMeid() : null;
            }
        });
    }

    /** The wlan0 hardware address as "aa:bb:cc:dd:ee:ff". */
    public static String getMAC(Context context, String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() throws Exception {
                // Only the interface named wlan0 that has a hardware address is used; if no
                // interface matches, the source returns null and read gives the default.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] bytes = nif.getHardwareAddress();
                    if (!"wlan0".equalsIgnoreCase(nif.getName()) || bytes == null) continue;
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two lowercase hex digits, with a colon before every
                        // byte but the first; e.g. a byte of -1 becomes "ff".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
                return null;
            }
        });
    }

    public static String getMACUseCache(Context context, String defaultValue) {
        return readCached(context, KEY_MAC, defaultValue, getMAC(context, ""));
    }

    /** Screen size in pixels as "width*height", e.g. "1080*1920". */
    public static String getResolution(Context context) {
        // A null context gives an empty string, since this getter takes no default.
        if (context == null) return "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSerial(String defaultValue) {
        return read(defaultValue, new Source() {
            @Override
            public String get() {
                // On API 26 and up Build.getSerial throws without the needed permission, which
                // gives the default.
                return WlbUtilities.ATLEAST_API_26 ? Build.getSerial() : Build.SERIAL;
            }
        });
    }

    public static boolean hasSimCard(Context context) {
        try {
            // Only a ready SIM counts; an absent, locked or unknown state, or any exception, gives
            // false.
            return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void migrateImei(Context context, String imei) {
        migrate(context, KEY_IMEI, imei);
    }

    public static void migrateMac(Context context, String mac) {
        migrate(context, KEY_MAC, mac);
    }

    public static void migrateBlueToothAddress(Context context, String address) {
        migrate(context, KEY_BT_ADDRESS, address);
    }
}
