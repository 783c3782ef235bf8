/*
 * Formats millisecond times and dates with SimpleDateFormat in the default locale, parses text
 * back to milliseconds, and turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short relative label.
 */
package com.prirara.cube.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A new SimpleDateFormat is built on every call, so the method can be used from several
     * threads at once.
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 0 if the text does not match the pattern.
     */
    public static long parseTimeMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to 刚刚 / N分钟前 / N小时前 / N天前, or the date when older than 30 days.
     * Text that cannot be parsed is returned unchanged.
     */
    public static String getRelativeTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future makes diff negative, so it lands in the first branch and reads as
        // 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Whole minutes, rounded down; for example, 150000 ms gives "2分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff / DAY <= 30) {
            return diff / DAY + "天前";
        }
        return formatDate(date);
    }
}
