package com.ks.selfhelp.utils;

import android.content.Context;
import android.text.TextUtils;

public class UIUtils {

    /**
     * The string resource with this name (a branded build may define it), or defaultValue when
     * the resource is missing or blank.
     */
    public static String getStringOrDefault(Context context, String name, String defaultValue) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            String value = context.getString(id);
            if (!TextUtils.isEmpty(value.trim())) {
                return value;
            }
        }
        return defaultValue;
    }

    /** Turns \\uXXXX escapes into their characters, e.g. "\\u4e2d" gives "中". Null stays null. */
    public static String unescapeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: copy as it is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
