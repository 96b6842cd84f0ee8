/*
 * Serializes an IJsonAble object into a JSONObject by reflecting over its declared fields. Each
 * field's boxed class selects an ObjectParser from a static table: simple values pass through,
 * lists become JSONArrays, String-keyed maps become nested JSONObjects, and IJsonAble fields
 * recurse through packToJson. Static, outer-instance, null-valued, WlbJsonTransient and
 * unsupported fields are skipped, and WlbJsonAlias renames an entry.
 */
package com.pelvivia.util.json;

import android.text.TextUtils;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.annotations.WlbJsonTransient;
import com.pelvivia.util.WlbLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json打包器
 */
class JsonPacker extends BaseJsonPacker {
    private static final String TAG = "JsonPacker";

    /**
     * 字段值转化器
     */
    private static abstract class ObjectParser {
        /**
         * Java成员解析成Json成员
         *
         * @param fieldCls      成员类
         * @param fieldObject   java对象
         * @param parameterCls 泛型类
         * @return json对象
         */
        abstract Object parseField(Class fieldCls, Object fieldObject, Class[] parameterCls) throws JSONException;

    }

    /**
     * 原始值转化器，直接返回参数
     */
    private static class RawObjectParser extends ObjectParser {
        /**
         * Boxed primitives, String and JSONObject values are stored as they are.
         */
        @Override
        Object parseField(Class fieldCls, Object fieldObject, Class[] parameterCls) {
            return fieldObject;
        }
    }


    /**
     * Converts a List field to a JSONArray, using the parser for the list's first type argument.
     */
    private static class ListParser extends ObjectParser {
        @Override
        Object parseField(Class fieldCls, Object fieldObject, Class[] parameterCls) throws JSONException {
            // A raw List field has no type arguments, so it yields null and the field is omitted.
            if (fieldCls == null || fieldObject == null || parameterCls == null) {
                return null;
            }
            if (parameterCls.length == 0) {
                return null;
            }
            JSONArray result = new JSONArray();
            List list = ((List) fieldObject);
            int listSize = list.size();
            // An empty list still produces an empty array, unlike an empty map, which produces
            // null.
            if(listSize == 0) {
                return result;
            }
            Class c = parameterCls[0];
            ObjectParser parser = getParser(c);
            // Elements are parsed without type arguments of their own, and if the element class is
            // unsupported the array stays empty.
            if (parser != null) {
                for (Object o : list) {
                    result.put(parser.parseField(c, o, null));
                }
            }
            return result;
        }
    }


    /**
     * Converts a Map with String keys into a JSONObject. Other key classes, an empty map or an
     * unsupported value class give null, which drops the field.
     */
    private static class MapParser extends ObjectParser {

        @Override
        Object parseField(Class fieldCls, Object fieldObject, Class[] parameterCls) throws JSONException {
            if(fieldCls == null || fieldObject == null || parameterCls == null) {
                return null;
            }
            int paramCount = parameterCls.length;
            if(paramCount < 2) {
                return null;
            }
            Map map = (Map) fieldObject;
            int mapCount = map.size();
            if(mapCount == 0) {
                return null;
            }
            Class keyCls = parameterCls[0];
            Class itemCls = parameterCls[1];
            ObjectParser parser = getParser(itemCls);

            if (keyCls == String.class) {
                if (parser == null) {
                    return null;
                }
                JSONObject result = new JSONObject();
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Each value goes through the value parser, then putJsonValue stores it with
                    // the put overload for its class; for example, Map<String, Long> stores every
                    // entry through put(String, long).
                    Object parsedValue = parser.parseField(itemCls, value, null);
                    putJsonValue(result, String.valueOf(key), itemCls, parsedValue);
                }
                return result;
            } else {
                return null;
            }

        }
    }

    /**
     * JsonAble转化器
     */
    private static class JsonAbleParser extends ObjectParser {
        /**
         * Recurses, so a nested IJsonAble field becomes a nested JSONObject.
         */
        @Override
        Object parseField(Class fieldCls, Object fieldObject, Class[] parameterCls) {
            return packToJson((IJsonAble) fieldObject);
        }
    }

    /**
     * 支持的Field类型列表
     */
    private static final Map<Class, ObjectParser> FIELD_CLASS_PARSER_MAP;

    static {
        // Lookup is by exact class, so fields must be declared as List or Map, not as ArrayList or
        // HashMap, to be supported.
        FIELD_CLASS_PARSER_MAP = new HashMap<>();
        ObjectParser rawObjSerializable = new RawObjectParser();
        ObjectParser listSerializable = new ListParser();
        ObjectParser objSerializable = new JsonAbleParser();
        ObjectParser mapSerializable = new MapParser();
        FIELD_CLASS_PARSER_MAP.put(Boolean.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Integer.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Float.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Double.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(Long.class, rawObjSerializable);
        FIELD_CLASS_PARSER_MAP.put(String.class, rawObjSerializable);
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
        // Static fields are not instance data, and names starting with this$ belong to the hidden
        // reference an inner class keeps to its enclosing instance.
        String name = field.getName();
        boolean isStaticField = Modifier.isStatic(field.getModifiers());
        boolean isParentField = name.startsWith("this$");
        return isStaticField || isParentField;
    }

    /**
     * 获取JSON对象成员解析器
     * @param cls Field类型
     * @return 解析器
     */
    private static ObjectParser getParser(Class cls) {
        if (cls == null) {
            return null;
        }
        // Any class implementing IJsonAble shares the one recursive parser, and this check comes
        // before the exact-class lookup.
        if (IJsonAble.class.isAssignableFrom(cls)) {
            return FIELD_CLASS_PARSER_MAP.get(IJsonAble.class);
        }
        ObjectParser parser = FIELD_CLASS_PARSER_MAP.get(cls);
        if (parser == null) {
            WlbLogger.t(TAG).e("not support field class type: %s", cls.getName());
        }
        return parser;
    }

    static <T extends IJsonAble> JSONObject packToJson(T obj) {
        if(obj == null) {
            return new JSONObject();
        }
        Class cls = obj.getClass();
        // getDeclaredFields returns only fields declared by the runtime class itself, so fields
        // inherited from a superclass are not packed.
        Field[] packableFields = cls.getDeclaredFields();
        JSONObject result = new JSONObject();
        if(packableFields == null || packableFields.length == 0) {
            return result;
        }
        for (Field field : packableFields) {
            writeField(obj, field, result);
        }
        return result;
    }

    /**
     * Writes one field into jsonObject; any exception is logged and loses only that field, while
     * the remaining fields still pack.
     */
    private static void writeField(Object obj, Field field, JSONObject jsonObject) {
        try {
            field.setAccessible(true);
            String name = field.getName();
            Class fieldType = field.getType();
            // Primitive types become their wrappers, so int and Integer fields share a parser.
            Class fieldCls = getWrapperClass(fieldType);
            Object value = field.get(obj);
            ObjectParser parser = getParser(fieldCls);
            // Null values are left out rather than written as JSON null.
            if (value == null || filterField(field)) {
                return;
            }
            if (parser == null) {
                return;
            }

            WlbJsonTransient transientAnno = field.getAnnotation(WlbJsonTransient.class);
            if (transientAnno != null) {
                return;
            }
            WlbJsonAlias alias = field.getAnnotation(WlbJsonAlias.class);
            String entryName = name;
            if (alias != null) {
                entryName = alias.value();
            }
            // Passes the field's generic arguments along so the list and map parsers know their
            // element types.
            value = parser.parseField(fieldCls, value, getParameterCls(field));

            // An empty alias or a null parse result, for example from an empty map, leaves the
            // entry out.
            if(TextUtils.isEmpty(entryName) || value == null) {
                return;
            }
            jsonObject.put(entryName, value);
            // Stores the same key again, through the typed put overload for Long, Double, Boolean
            // and Integer fields, replacing the value written just above.
            putJsonValue(jsonObject, entryName, fieldCls, value);
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "write field error");
        }
    }
}
