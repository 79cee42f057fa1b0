/*
 * Null-tolerant string tests: isEmpty checks only for null or length zero, while isBlank also
 * counts a string made only of whitespace, so "  " is blank but not empty.
 */
package com.ks.selfhelp.okhttp;

/** String checks: blank means null, empty or only whitespace. */
public class EStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
