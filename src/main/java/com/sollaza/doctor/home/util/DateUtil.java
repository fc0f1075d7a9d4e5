/*
 * Formats and parses dates with SimpleDateFormat and turns the gap between two dates into a
 * relative-time label. Three common patterns have formatters built once at class load and reused,
 * while any other pattern gets a new formatter per call. The format and parse methods return null
 * for null arguments instead of throwing.
 */
package com.sollaza.doctor.home.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static final String DEFAULT_PATTERN = "MM-dd HH:mm";
    private static final String yyyyMMdd = "yyyyMMdd";
    private static final String yyyy_MM_dd = "yyyy-MM-dd";
    private static final String yyyyMMddHH = "yyyyMMddHH";

    private static SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat(
            DEFAULT_PATTERN);
    private static SimpleDateFormat YYYYMMDD_FORMAT = new SimpleDateFormat(yyyyMMdd);
    private static SimpleDateFormat YYYY_MM_DD_FORMAT = new SimpleDateFormat(yyyy_MM_dd);
    private static SimpleDateFormat yyyyMMddHH_FORMAT = new SimpleDateFormat(yyyyMMddHH);

    /**
     * 返回当前系统时间
     */
    public static Date getCurrentTime() {
        return new Date();
    }

    /**
     * 格式化
     */
    public static String format(Date date) {
        return date == null ? null : DEFAULT_FORMAT.format(date);
    }

    public static String format(Date date, String pattern) {
        if (date != null && pattern != null) {
            String str = "";
            // Matching ignores case, so "YYYYMMDD" also selects the cached yyyyMMdd formatter.
            if (pattern.equalsIgnoreCase(yyyyMMdd)) {
                str = YYYYMMDD_FORMAT.format(date);
            } else if (pattern.equalsIgnoreCase(yyyy_MM_dd)) {
                str = YYYY_MM_DD_FORMAT.format(date);
            } else if (pattern.equalsIgnoreCase(yyyyMMddHH)) {
                str = yyyyMMddHH_FORMAT.format(date);
            } else {
                // An invalid pattern throws IllegalArgumentException here; format does not catch
                // it, unlike parse.
                SimpleDateFormat dateFromat = new SimpleDateFormat(pattern);
                str = dateFromat.format(date);
            }
            return str;
        } else {
            return null;
        }
    }


    public static Date parse(String time, String pattern) {
        if (pattern != null && time != null) {
            Date date;
            try {
                if (pattern.equalsIgnoreCase(yyyyMMdd)) {
                    date = YYYYMMDD_FORMAT.parse(time);
                } else if (pattern.equalsIgnoreCase(yyyy_MM_dd)) {
                    date = YYYY_MM_DD_FORMAT.parse(time);
                } else if (pattern.equalsIgnoreCase(yyyyMMddHH)) {
                    date = yyyyMMddHH_FORMAT.parse(time);
                } else {
                    SimpleDateFormat dateFromat = new SimpleDateFormat(pattern);
                    date = dateFromat.parse(time);
                }
                return date;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    public static long diffDateSecond(Date time1, Date time2) {
        long date1 = time1.getTime();
        long date2 = time2.getTime();
        // Integer division truncates toward zero: 1999 ms gives 1 and -1999 ms gives -1. The
        // result is negative when time1 is earlier, and both dates must be non-null.
        return (date1 - date2) / 1000;
    }


    public static String timeTeminder(Date currentTime, Date oldTime) {
        // Returned unchanged when oldTime is null.
        String result = "1个月前";

        if (oldTime != null) {
            // Seconds times 1000, so sub-second remainders are dropped. A 90-minute gap is
            // 5,400,000 ms, which gives day 0, hour 1, min 30 and the hours label.
            long diff = diffDateSecond(currentTime, oldTime) * 1000;
            long day = diff / 86400000;
            long hour = diff / 3600000 - day * 24;
            long min = diff / 60000 - day * 24 * 60 - hour * 60;
            // Years and months use fixed 365- and 30-day lengths: 400 days gives 1年前, and 45 days
            // gives 1个月前.
            if (day > 365) {
                result = day / 365 + "年前";
            } else if (day > 30 && day <= 365) {
                result = day / 30 + "个月前";
            } else if (day >= 1 && day <= 30) {
                result = day + "天前";
            } else if (day < 1 && hour <= 23 && hour >= 1) {
                result = hour + "个小时以前";
            } else if (day < 1 && min <= 59 && min >= 30) {
                result = "30分钟前";
            } else if (day < 1 && min < 30 && min >= 20) {
                result = "20分钟前";
            } else if (day < 1 && min < 20 && min >= 10) {
                result = "10分钟前";
            } else if (day < 1 && min < 10) {
                result = "刚刚";
            }
        }
        return result;
    }
}
