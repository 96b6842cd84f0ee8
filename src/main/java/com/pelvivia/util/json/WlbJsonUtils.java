/*
 * Gives the public entry points for packing IJsonAble objects into JSON objects or strings and
 * unpacking them back; null or empty arguments give null.
 */
package com.pelvivia.util.json;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * json打包和拆包
 */
public class WlbJsonUtils {
    /**
     * A null object gives null here, whereas JsonPacker on its own would return an empty object.
     */
    public static <T extends IJsonAble> JSONObject packToJson(T object) {
        if (object == null) {
            return null;
        }
        return JsonPacker.packToJson(object);
    }

    public static <T extends IJsonAble> String packToJsonStr(T object) {
        if (object == null) {
            return null;
        }
        JSONObject json = packToJson(object);
        return json == null ? null : json.toString();
    }

    public static <T extends IJsonAble> T unpackFromJson(JSONObject json, Class<T> cls) {
        if (json == null || cls == null) {
            return null;
        }
        return JsonUnpacker.unpackFromJson(json, cls);
    }

    /**
     * Invalid JSON text is caught and gives null, the same result as an object that cannot be
     * built.
     */
    public static <T extends IJsonAble> T unpackFromJsonStr(String jsonStr, Class<T> cls) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        if (cls == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            return JsonUnpacker.unpackFromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
