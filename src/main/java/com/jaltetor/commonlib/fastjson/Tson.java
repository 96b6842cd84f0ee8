package com.jaltetor.commonlib.fastjson;

import com.google.gson.Gson;

/** JSON writing of the SDK. */
public class Tson {
    /**
     * One shared Gson. Gson instances are thread-safe, so concurrent calls can reuse it.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
