/*
 * Hands out IPrefAccessor views over Android SharedPreferences opened in private mode. Primitive
 * and string calls map straight onto SharedPreferences; json-able objects go through WlbJsonUtils,
 * and string lists are kept as JSON array text, both stored with putString. Each write is applied
 * asynchronously through its own editor.
 */
package com.pelvivia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class WlbSpUtils {
    /**
     * Context must be non-null; each call wraps a new accessor around the named preference file.
     */
    public static IPrefAccessor getPrefAccessor(Context context, String prefName) {
        return new SpAccessor(context.getSharedPreferences(prefName, Context.MODE_PRIVATE));
    }

    private static class SpAccessor implements IPrefAccessor {
        private final SharedPreferences mSp;

        SpAccessor(SharedPreferences sp) {
            mSp = sp;
        }

        @Override
        public boolean getBoolean(String key, boolean defVal) {
            return mSp.getBoolean(key, defVal);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            // apply() commits to memory at once and writes to disk in the background, so no result
            // or error reaches the caller.
            mSp.edit().putBoolean(key, value).apply();
        }

        @Override
        public int getInt(String key, int defVal) {
            return mSp.getInt(key, defVal);
        }

        @Override
        public void putInt(String key, int value) {
            mSp.edit().putInt(key, value).apply();
        }

        @Override
        public long getLong(String key, long defVal) {
            return mSp.getLong(key, defVal);
        }

        @Override
        public void putLong(String key, long value) {
            mSp.edit().putLong(key, value).apply();
        }

        @Override
        public String getString(String key, String defVal) {
            return mSp.getString(key, defVal);
        }

        @Override
        public void putString(String key, String value) {
            mSp.edit().putString(key, value).apply();
        }

        @Override
        public <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> cls) {
            return WlbJsonUtils.unpackFromJsonStr(mSp.getString(key, null), cls);
        }

        @Override
        public void putJsonAbleObject(String key, IJsonAble object) {
            putString(key, WlbJsonUtils.packToJsonStr(object));
        }

        @Override
        public List<String> getStrList(String key) {
            List<String> list = new ArrayList<>();
            String str = mSp.getString(key, null);
            // A missing key gives a new empty list, never null.
            if (str == null) return list;
            try {
                // For example the stored text ["a","b"] reads back as a two-element list a, b.
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException ignored) {
                // a damaged value reads as an empty list
            }
            return list;
        }

        @Override
        public void putStrList(String key, List<String> list) {
            // A null list writes null through putString, which removes the key, so a later
            // getStrList returns an empty list.
            putString(key, list == null ? null : new JSONArray(list).toString());
        }
    }
}
