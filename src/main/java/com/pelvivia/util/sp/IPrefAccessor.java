/*
 * Contract for typed reads and writes against one preference file; each primitive and string
 * getter takes the value to return when the key is absent.
 */
package com.pelvivia.util.sp;

import com.pelvivia.util.json.IJsonAble;

import java.util.List;

/** Typed access to one preference file; json-able objects are kept as json text. */
public interface IPrefAccessor {
    boolean getBoolean(String key, boolean defVal);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defVal);

    void putInt(String key, int value);

    long getLong(String key, long defVal);

    void putLong(String key, long value);

    String getString(String key, String defVal);

    void putString(String key, String value);

    <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> cls);

    void putJsonAbleObject(String key, IJsonAble object);

    /**
     * WlbSpUtils stores the list as a single JSON array string and returns an empty list when the
     * key is missing.
     */
    List<String> getStrList(String key);

    void putStrList(String key, List<String> list);
}
