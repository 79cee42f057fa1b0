package com.briletro.print.log;

import android.util.Log;

/** The printer code's log, under one tag. */
public class Logger {

    public static final String TAG = "BriletroPrint";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
