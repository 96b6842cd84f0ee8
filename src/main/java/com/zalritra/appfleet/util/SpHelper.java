/*
 * Wraps one named private SharedPreferences file, opened with the application context when the
 * helper is built. put picks the typed editor method from the runtime class of the value and
 * commits at once. get picks the typed getter from the class of the default value, so the default
 * also decides how the stored entry is read. The stored entry must match that type, or
 * SharedPreferences throws ClassCastException.
 */
package com.zalritra.appfleet.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalritra.appfleet.app.AppFleetApplication;

/**
 * SharedPreferences 辅助类
 * <p>
 */
@SuppressWarnings("ALL")
public class SpHelper {

    /**
     * 偏好
     */
    private SharedPreferences prefs;

    /**
     * 偏好编辑器
     */
    private SharedPreferences.Editor editor;

    /**
     * 以指定名称创建偏好编辑器
     *
     * @param prefName 偏好名称
     */
    public SpHelper(String prefName) {
        Context context = AppFleetApplication.getInstance();
        prefs = context.getSharedPreferences(prefName, Application.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 设置键值对，支持基本数据格式（String、int、boolean、float、long），其它一律按照 toString() 存储
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);

        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored via toString, so a Double 1.5 becomes the string "1.5" and
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, so the value is on disk when put returns.
        editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param key
     * @param defaultValue
     * @return
     */
    @SuppressWarnings("rawtypes")
    public <T> T get(String key, T defaultValue) {
        if (defaultValue instanceof String) {
            return (T) prefs.getString(key, (String) defaultValue);

        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer)defaultValue));

        } else if (defaultValue instanceof Boolean){
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
        } else if(defaultValue instanceof Long) {
            return (T)Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        }
        // A null or unsupported default returns the stored string, or null, cast to T.
        return (T) prefs.getString(key, null);
    }

}
