package com.ks.selfhelp.tool;

import android.content.Context;
import android.os.Build;

import com.ks.selfhelp.utils.Util;

public class SysUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        return Utils.MD5(s, "UTF-8");
    }

    /** versionName of this app, or "" when it cannot be read. */
    public static String getApplicationVersion(Context context) {
        return Util.getVerName(context);
    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    /** Android version of the device, e.g. "14". */
    public static String getProductModelVersion() {
        return Build.VERSION.RELEASE;
    }
}
