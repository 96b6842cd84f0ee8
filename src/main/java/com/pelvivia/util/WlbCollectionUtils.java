/*
 * Null-aware emptiness checks for collections and maps: a null or empty one is not valid, and each
 * isNotValid is the negation of its isValid.
 */
package com.pelvivia.util;

import java.util.Collection;
import java.util.Map;

public class WlbCollectionUtils {
    public static boolean isValid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotValid(Collection<?> collection) {
        return !isValid(collection);
    }

    public static boolean isValid(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotValid(Map<?, ?> map) {
        return !isValid(map);
    }
}
