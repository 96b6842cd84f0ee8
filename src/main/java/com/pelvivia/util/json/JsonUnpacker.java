/*
 * Builds an IJsonAble object from a JSONObject by creating it through its no-argument constructor
 * and filling each declared field from the entry with the field's name or alias. The field's boxed
 * class picks a JsonFieldParser from a static table: simple values pass through after typed reads,
 * JSONArrays become ArrayLists, String-keyed JSONObjects become HashMaps, and IJsonAble fields
 * recurse into unpackFromJson. A field is set only when the parsed value fits its class; otherwise
 * it keeps the value its constructor gave it.
 */
package com.pelvivia.util.json;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.util.WlbLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json拆包器
 */
class JsonUnpacker extends BaseJsonPacker {
    private static final String TAG = "JsonUnpacker";

    /**
     * 字段值转化器
     */
    private static abstract class JsonFieldParser {
        /**
         * Json成员解析成Java成员
         *
         * @param valueObject   value的Json对象
         * @param fieldCls     成员值类
         * @param parameterCls 泛型类
         * @return java fieldObject
         */
        abstract Object parseField(Object valueObject, Class fieldCls, Class[] parameterCls) throws JSONException;
    }

    /**
     * 原始值转化器，直接返回json对象
     */
    private static class RawObjectParser extends JsonFieldParser {
        /**
         * Typed reading has already happened in getJsonValue, so the value is used as it is.
         */
        @Override
        Object parseField(Object valueObject, Class fieldCls, Class[] parameterCls) {
            return valueObject;
        }
    }


    /**
     * Turns a JSONArray into an ArrayList whose items are parsed with the parser for the list's
     * first type argument.
     */
    private static class ListParser extends JsonFieldParser {
        @Override
        Object parseField(Object valueObject, Class fieldCls, Class[] parameterCls) throws JSONException {
            // A raw List field, or a JSON value that is not an array, yields null, and the field
            // is left unset.
            if (parameterCls == null || parameterCls.length == 0) {
                return null;
            }
            if (!(valueObject instanceof JSONArray)) {
                return null;
            }
            Class c = parameterCls[0];
            List result = new ArrayList();
            JsonFieldParser parser = getParser(c);
            JSONArray array = (JSONArray) valueObject;
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // Whole numbers in a JSONArray may be held as Integer, so Long, Double and Float
                // items are read through typed getters; for example, [1, 2] for List<Long> gives
                // 1L and 2L.
                if (c == Long.class) {
                    item = array.getLong(i);
                } else if (c == Double.class) {
                    item = array.getDouble(i);
                } else if (c == Float.class) {
                    item = (float) array.getDouble(i);
                }
                // An unsupported element class leaves parser null, and the resulting exception is
                // caught in writeField, so the field stays unset.
                result.add(parser.parseField(item, c, null));
            }
            return result;
        }
    }


    /**
     * Turns a JSONObject into a HashMap with String keys; other key classes or unsupported value
     * classes are logged and give null.
     */
    private static class MapParser extends JsonFieldParser {
        @Override
        Object parseField(Object valueObject, Class fieldCls, Class[] parameterCls) throws JSONException {
            if (parameterCls == null || parameterCls.length < 2) {
                return null;
            }
            if (!(valueObject instanceof JSONObject)) {
                return null;
            }
            Class keyCls = parameterCls[0];
            Class itemCls = parameterCls[1];
            JsonFieldParser parser = getParser(itemCls);
            if (keyCls == String.class && parser != null) {
                Map result = new HashMap();
                JSONObject jsonObject = (JSONObject) valueObject;
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Reading through getJsonValue gives map values the same numeric coercion that
                    // fields get, so an Integer-held number becomes Long for Map<String, Long>.
                    Object jsonValue = getJsonValue(jsonObject, key, itemCls);
                    Object value = parser.parseField(jsonValue, itemCls, null);
                    result.put(key, value);
                }
                return result;
            } else {
                WlbLogger.t(TAG).e("not support param class type, key=%s,value=%s", keyCls.getName(), itemCls.getName());
                return null;
            }
        }
    }

    /**
     * JsonAble转化器
     */
    private static class IJsonAbleParser extends JsonFieldParser {
        @Override
        Object parseField(Object valueObject, Class fieldCls, Class[] parameterCls) {
            // Recurses for a nested IJsonAble field. The cast needs a JSONObject value, and a
            // nested build that fails returns null, which writeField logs.
            return unpackFromJson((JSONObject) valueObject, fieldCls);
        }
    }

    /**
     * 支持的Field类型列表
     */
    private static final Map<Class, JsonFieldParser> FIELD_CLASS_PARSER_MAP;

    static {
        // Lookup is by exact class, so List and Map fields must be declared with those interface
        // types.
        FIELD_CLASS_PARSER_MAP = new HashMap<>();
        JsonFieldParser rawObjSerializable = new RawObjectParser();
        JsonFieldParser listSerializable = new ListParser();
        JsonFieldParser objSerializable = new IJsonAbleParser();
        JsonFieldParser mapSerializable = new MapParser();
        FIELD_CLASS_PARSER_MAP.put(Boolean.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Integer.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Double.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Long.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(String.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Float.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(JSONObject.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(List.class, listSerializable);
        FIELD_CLASS_PARSER_MAP.put(IJsonAble.class, objSerializable);
        FIELD_CLASS_PARSER_MAP.put(Map.class, mapSerializable);
    }

    /**
     * 过滤不需要打包的字段
     *
     * @param field Json Packable
     * @return true为过滤
     */
    private static boolean filterField(Field field) {
        String name = field.getName();
        boolean isStaticField = Modifier.isStatic(field.getModifiers());
        // Names starting with this$ belong to the hidden reference an inner class keeps to its
        // enclosing instance.
        boolean isParentField = name.startsWith("this$");
        return isStaticField || isParentField;
    }

    /**
     * 获取JSON对象成员解析器
     *
     * @param cls Field类型
     * @return 解析器
     */
    private static JsonFieldParser getParser(Class cls) {
        if (cls == null) {
            return null;
        }
        if (IJsonAble.class.isAssignableFrom(cls)) { //拆解自定义对象
            return FIELD_CLASS_PARSER_MAP.get(IJsonAble.class);
        }
        JsonFieldParser parser = FIELD_CLASS_PARSER_MAP.get(cls);
        if (parser == null) {
            WlbLogger.t(TAG).e("not support field class type: %s", cls.getName());
        }
        return parser;
    }

    /**
     * 将JSON对象解析成实体对象
     */
    static <T extends IJsonAble> T unpackFromJson(JSONObject jsonObject, Class<T> cls) {
        try {
            // newInstance needs an accessible no-argument constructor, and if it fails the whole
            // result is null. Only fields declared on cls itself are filled, not inherited ones.
            T obj = cls.newInstance();
            Field[] packableFields = cls.getDeclaredFields();
            for (Field field : packableFields) {
                writeField(obj, field, jsonObject);
            }
            return obj;
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "unpackFromStr error， class=%s, jsonObject=%s", cls.getName(), jsonObject);
            return null;
        }
    }

    /**
     * Sets one field from its JSON entry; any exception is logged and leaves only that field
     * unchanged.
     */
    private static void writeField(Object obj, Field field, JSONObject jsonObject) {
        try {
            field.setAccessible(true);
            String name = field.getName();
            Class fieldType = field.getType();
            Class fieldCls = getWrapperClass(fieldType);
            JsonFieldParser parser = getParser(fieldCls);

            WlbJsonAlias alias = field.getAnnotation(WlbJsonAlias.class);
            String entryName = name;
            if (alias != null) {
                entryName = alias.value();
            }

            // Static and outer-instance fields are never set, nor are field types without a
            // parser, such as short.
            if (filterField(field) || fieldCls == null || parser == null) {
                return;
            }
            // A missing key leaves the field at the value the constructor set.
            if (!jsonObject.has(entryName)) {
                return;
            }
            // Typed reading coerces the entry to the field's class. For example, 3 for a long
            // field comes back as Long 3, while "abc" for an int field throws JSONException and
            // the field is skipped.
            Object valueObject = getJsonValue(jsonObject, entryName, fieldCls);
            Object value = parser.parseField(valueObject, fieldCls, getParameterCls(field));
            // The check compares against the boxed class, and field.set unboxes the value into a
            // primitive field. A JSON null arrives as JSONObject.NULL, so for a String field it
            // fails the check and is only logged.
            if (value != null && fieldCls.isAssignableFrom(value.getClass())) {
                field.set(obj, value);
            } else {
                WlbLogger.t(TAG).e("field parse error, fieldName=%s, fieldCls=%s, valueCls=%s",
                        name, fieldCls.getName(), value == null ? "null" : value.getClass().getName());
            }
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "write field fail");
        }
    }
}
