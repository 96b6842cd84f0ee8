package com.jaltetor.commonlib.utils;

import android.util.Base64;

import com.jaltetor.commonlib.fastjson.Tson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Request encoding of the update server: the parameters as JSON in URL-safe Base64, sent with an
 * auth key the server checks (a plain scheme shared with the server stand-in).
 */
public class EncodeUtil {
    public static final String AUTH_KEY = "upgrade-sdk-auth";

    /**
     * URL_SAFE writes - and _ in place of + and /, and NO_WRAP leaves out line breaks, so the
     * result can go into a URL as it is.
     */
    public static String dateEncode(Map<String, String> params) {
        return Base64.encodeToString(Tson.toJson(params).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
