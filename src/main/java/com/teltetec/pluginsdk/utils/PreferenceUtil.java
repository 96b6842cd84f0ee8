/*
 * Each call fetches the SharedPreferences again from PluginManager's application; nothing is
 * cached here, so every read or write depends on that application already being set.
 */
package com.teltetec.pluginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetec.pluginsdk.plugin.PluginManager;

/**
 * The SDK's preferences, in the host application that PluginManager was attached to.
 */
public class PreferenceUtil {
    private static final String NAME = "star_news_plugin_sdk";

    private static SharedPreferences prefs() {
        return PluginManager.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
