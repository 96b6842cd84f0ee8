/*
 * Parses decimal ints leniently, returning a default instead of throwing.
 */
package com.jaltetor.commonlib.utils;

/** Lenient number parsing. */
public class TypeConversionUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
