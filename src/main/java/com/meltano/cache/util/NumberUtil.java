/*
 * Parses decimal strings to int or long, returning 0 for null or empty input; malformed text
 * throws NumberFormatException.
 */
package com.meltano.cache.util;

public class NumberUtil {

    public static int toInt(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        return Integer.valueOf(str);
    }

    public static long toLong(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        return Long.valueOf(str);
    }
}
