/*
 * Both accept null. "  " counts as non-empty for isEmpty, yet isNotBlank returns false for it.
 */
package de.lorvenix.gba.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
