/*
 * Process-wide singleton that forwards JSON conversion to JsonUtils, adding a shortcut that reads
 * a JSON object into a map.
 */
package com.galdetix.ads.utils;

import com.google.gson.reflect.TypeToken;
import com.zenrilio.httplibrary.json.JsonUtils;

import java.util.Map;

public class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public Map<String, Object> toMap(String json) {
        // The anonymous TypeToken subclass keeps Map<String, Object> past erasure so the generic
        // type reaches the parser.
        return JsonUtils.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
