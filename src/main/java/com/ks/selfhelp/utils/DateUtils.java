package com.ks.selfhelp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** date moved by the given number of days (negative goes back). */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd" of a unix timestamp in seconds. Null or empty gives "", and text that is
     * already a date keeps its first 10 characters.
     */
    public static String getDate(String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            return TimeStamp.getStrTime(time).substring(0, 10);
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
