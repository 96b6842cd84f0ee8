/*
 * Null-tolerant wrappers around org.json lookups. Each returns null instead of throwing
 * JSONException when the input is null, empty or malformed, or is missing the requested key or
 * index.
 */
package com.zalritra.appfleet.util

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    fun getJsonObject(json: JSONObject?, name: String): JSONObject? {
        var res: JSONObject? = null
        if (json != null) {
            try {
                // Throws when the key is absent or its value is not an object; the catch leaves
                // res null.
                res = json.getJSONObject(name)
            } catch (e: JSONException) {
            }
        }
        return res
    }

    fun getJsonArray(json: JSONObject?, name: String): JSONArray? {
        var res: JSONArray? = null
        if (json != null) {
            try {
                res = json.getJSONArray(name)
            } catch (e: JSONException) {
            }
        }
        return res
    }

    fun parseObject(jsonStr: String): JSONObject? {
        return if (TextUtils.isEmpty(jsonStr)) {
            null
        } else {
            try {
                // Any parse failure yields null rather than an exception.
                JSONObject(jsonStr)
            } catch (e: Exception) {
                null
            }

        }
    }

    fun getStringAt(array: JSONArray?, i: Int): String? {
        var res: String? = null
        if (array == null) {
            return res
        }
        try {
            res = array.getString(i)
            // getString turns a JSON null into the text "null", so that text maps back to null; a
            // real string "null" is mapped too. For ["a", null, 3], index 1 gives null and index 2
            // gives "3".
            if (res == "null") {
                res = null
            }
        } catch (e: JSONException) {
        }

        return res
    }

    fun getString(json: JSONObject?, name: String): String? {
        var res: String? = null
        if (json == null) {
            return res
        }
        try {
            res = json.getString(name)
            if (res == "null") {
                res = null
            }
        } catch (e: JSONException) {
        }

        return res
    }
}
