/*
 * Gson helpers that catch every Throwable from a single shared Gson instance. toJson returns an
 * empty string for null input or any failure. fromJson returns null for empty or null JSON, a null
 * type, or a parse failure, so callers must check for null.
 */
package com.zenrilio.httplibrary.json;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object target) {
        if (target == null) {
            return "";
        }
        try {
            return gson.toJson(target);
        } catch (Throwable th) {
            return "";
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (!TextUtils.isEmpty(json)) {
            if (type != null) {
                try {
                    return gson.fromJson(json, type);
                } catch (Throwable th) {
                    return null;
                }
            }
        }
        return null;
    }
}
