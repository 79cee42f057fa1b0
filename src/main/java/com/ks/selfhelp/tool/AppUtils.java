package com.ks.selfhelp.tool;

import android.content.Context;

public class AppUtils {

    /** The application label shown by the launcher. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
