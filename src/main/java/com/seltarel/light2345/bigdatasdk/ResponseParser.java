package com.seltarel.light2345.bigdatasdk;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {
    /** Returns null when the text is not a JSON object. */
    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
