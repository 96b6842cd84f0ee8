/*
 * Holds the type helpers that the JSON packer and unpacker share. They box primitive field types,
 * read a field's generic type arguments, and read or write a JSON entry with the getter or put
 * overload that matches the field's class.
 */
package com.pelvivia.util.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonPacker {

    /**
     * Only these five primitives are mapped, so a short, byte or char field boxes to null, which
     * the parsers then treat as unsupported.
     */
    private static final Map<Class, Class> WRAPPER_CLASS_MAP = new HashMap<>();

    static {
        WRAPPER_CLASS_MAP.put(int.class, Integer.class);
        WRAPPER_CLASS_MAP.put(float.class, Float.class);
        WRAPPER_CLASS_MAP.put(double.class, Double.class);
        WRAPPER_CLASS_MAP.put(long.class, Long.class);
        WRAPPER_CLASS_MAP.put(boolean.class, Boolean.class);
    }

    protected static Object getJsonValue(JSONObject json, String key, Class fieldCls) throws JSONException {
        // Typed getters let org.json coerce the stored value; for example, a whole number held as
        // Integer comes back as Long for a Long field. A missing key throws JSONException.
        if (fieldCls == Long.class) {
            return json.getLong(key);
        } else if (fieldCls == JSONObject.class) {
            return json.getJSONObject(key);
        } else if (fieldCls == Double.class) {
            return json.getDouble(key);
        } else if (fieldCls == Boolean.class) {
            return json.getBoolean(key);
        } else if (fieldCls == Integer.class) {
            return json.getInt(key);
        } else if (fieldCls == Float.class) {
            // A number that arrives as Double or Integer is turned into Float, so 1.5 becomes 1.5f
            // and 2 becomes 2.0f. Any other type, such as Long, is returned unchanged.
            Object value = json.get(key);
            if (value.getClass() == Double.class) {
                double valueDouble = (double) value;
                return new Float(valueDouble);
            } else if (value.getClass() == Integer.class) {
                int valueInt = (int) value;
                return new Float(valueInt);
            }
            return value;
        }
        return json.get(key);
    }

    protected static Class[] getParameterCls(Field field) {
        Type fc = field.getGenericType();
        // A field declared as Map<String, Integer> gives [String.class, Integer.class], while a
        // raw or non-generic field gives null. A nested generic argument such as
        // List<List<String>> makes the cast throw ClassCastException.
        if(fc instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) fc;
            Type[] parameterTypes = pt.getActualTypeArguments();
            Class[] classes = new Class[parameterTypes.length];
            int i = 0;
            for (Type s : parameterTypes) {
                classes[i++] = (Class) s;
            }
            return classes;
        } else {
            return null;
        }
    }

    protected static Class getWrapperClass(Class cls) {
        if(cls.isPrimitive()) {
            return WRAPPER_CLASS_MAP.get(cls);
        }
        return cls;
    }

    protected static void putJsonValue(JSONObject json, String key, Class fieldCls, Object value) throws JSONException {
        // The casts unbox the value so the primitive put overloads are used; the value must be of
        // the matching boxed type or the cast throws.
        if (fieldCls == Long.class) {
            json.put(key, (long)value);
        } else if (fieldCls == Double.class) {
            json.put(key, (double)value);
        } else if (fieldCls == Boolean.class) {
            json.put(key, (boolean)value);
        } else if (fieldCls == Integer.class) {
            json.put(key, (int)value);
        } else {
            json.put(key, value);
        }
    }
}
