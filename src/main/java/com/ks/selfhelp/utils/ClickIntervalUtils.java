package com.ks.selfhelp.utils;

public class ClickIntervalUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when the click may go ahead: the last accepted click was at least a second ago.
     * An accepted click restarts the interval; a click within it is ignored and returns false.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
