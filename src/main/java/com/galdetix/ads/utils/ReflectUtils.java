/*
 * Calls a possibly private method by name and parameter types; getDeclaredMethod finds only
 * methods declared on clazz itself, not inherited ones.
 */
package com.galdetix.ads.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeMethod(Class<?> clazz, Object target, String name, Class<?>[] types, Object[] args)
            throws Exception {
        Method method = clazz.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
