package com.teltetec.pluginsdk.utils;

import com.google.gson.Gson;

/**
 * The SDK's one Gson instance.
 */
public class GsonUtil {
    /**
     * Gson instances are thread-safe, so this one serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
