/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch times, and labels a millisecond time
 * relative to the current local day. getTime parses text to milliseconds, getStrTime formats a
 * seconds string, and format falls back on getStrTime to show "MM-dd" for older times.
 */
package com.ks.selfhelp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 时间戳转换 自定义时间转换
 */
public class TimeStamp {

    //获取指定时间的对应的时间戳
    public static long getTime(String user_time) {
        // Stays 0 when parsing fails, so callers receive 0 instead of an exception.
        long l = 0;
        Date d;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = sdf.parse(user_time);
            l = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    //把时间戳转化为yyyy-MM-dd HH:mm:ss格式
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 例如：cc_time=1363492651
        long lcc_time = Long.valueOf(cc_time);
        // The input is in seconds, so it is scaled to milliseconds: "1363492651" becomes
        // 1363492651000.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    public static String format(long time) {
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        int hour = date.getHours();
        int min = date.getMinutes();
        int sed = date.getSeconds();
        int totalSecond = hour * 60 * 60 + min * 60 + sed;
        // Gives local midnight in milliseconds. At 14:30:05.250, totalSecond is 52205, so
        // 52,205,000 and 250 are subtracted.
        long todayStamp = timeStamp - totalSecond * 1000 - timeStamp % 1000;
        // Times at or after midnight, future times included, count as today.
        if (time >= todayStamp) {
            return "今天";
        } else if (time >= (todayStamp - 24 * 60 * 60 * 1000)
                && time <= todayStamp) {
            return "昨天";
        } else if (time >= (todayStamp - 24 * 60 * 60 * 1000 - 24 * 60 * 60 * 1000)
                && time <= todayStamp - 24 * 60 * 60 * 1000) {
            return "前天";
        } else {
            // The first 10 digits of a 13-digit millisecond value are its seconds, which is the
            // form getStrTime expects.
            String ts = String.valueOf(time).substring(0, 10);
            // Characters 5 to 10 of "yyyy-MM-dd HH:mm:ss" are "MM-dd".
            String ss = getStrTime(ts).substring(5, 10);
            return ss;
        }
    }
}
