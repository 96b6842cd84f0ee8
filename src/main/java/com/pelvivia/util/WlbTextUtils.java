/*
 * Null-tolerant string helpers: emptiness checks, a formatting wrapper that falls back instead of
 * throwing, and character counts and checks.
 */
package com.pelvivia.util;

import java.util.HashSet;
import java.util.Set;

public class WlbTextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isAnyEmpty(CharSequence... strs) {
        // A null array counts as empty, while zero arguments give false since the loop finds
        // nothing.
        if (strs == null) return true;
        for (CharSequence str : strs) {
            if (isEmpty(str)) return true;
        }
        return false;
    }

    /** String.format that never throws: a bad pattern gives the pattern followed by the arguments. */
    public static String format(String format, Object... args) {
        if (format == null) return "";
        // Without arguments the pattern comes back untouched, so a stray % is never parsed.
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /** Number of distinct characters, e.g. 4 for "000123". */
    public static int getDiffCharNumber(String str) {
        if (str == null) return 0;
        Set<Character> chars = new HashSet<>();
        for (int i = 0; i < str.length(); i++) {
            chars.add(str.charAt(i));
        }
        return chars.size();
    }

    public static boolean isAllDigit(String str) {
        // Null or empty is not all digits; Character.isDigit also accepts non-ASCII digits.
        if (isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }
}
