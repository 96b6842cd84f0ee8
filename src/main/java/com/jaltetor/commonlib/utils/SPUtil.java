/*
 * Reads and writes typed values in one private preferences file, "upgrade_sdk", looked up from
 * CommonUtil's context on every call, so CommonUtil must be initialized first. Writes use apply:
 * the value is visible to reads at once and reaches disk asynchronously.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences. */
public class SPUtil {

    /**
     * The file is looked up by name on each call, so all methods here share the same store.
     */
    private static SharedPreferences sp() {
        return CommonUtil.getContext().getSharedPreferences("upgrade_sdk", Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so
     * each key must keep one type across setValue and getValue.
     */
    public static long getValue(String key, long def) {
        return sp().getLong(key, def);
    }

    public static int getValue(String key, int def) {
        return sp().getInt(key, def);
    }

    public static boolean getValue(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void setValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void setValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void setValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void setValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a missing key does nothing; later reads return their default.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
