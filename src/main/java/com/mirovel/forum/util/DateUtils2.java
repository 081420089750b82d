/*
 * Static date helpers that format the current time, turn date strings into second-based timestamps
 * or a zodiac sign, and read day, month or mm:ss text from millisecond values. All of them use the
 * device's default locale and time zone.
 */
package com.mirovel.forum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils2 {

    /**
     * Before a month's edge day the sign is at index month minus one; on or after it, at index
     * month. The table therefore has 13 entries, with the first repeated at the end for late
     * December.
     */
    private static final String[] ZODIAC_SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    // 每月中星座交界的日子
    private static final int[] ZODIAC_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * A new formatter is built on each call, so no formatter is shared between threads.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 文件名用的时间戳，如 20170315_142530
     */
    public static String currentTimeStampName() {
        return formatNow("yyyyMMdd_HHmmss");
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 日期（yyyy-MM-dd）是否是今天
     */
    public static boolean isToday(String date) {
        // This is a plain string comparison, so the argument must be exactly zero-padded
        // yyyy-MM-dd; a value with an unpadded month or day never matches.
        return formatNow("yyyy-MM-dd").equals(date);
    }

    /**
     * "1995/03/07" 转为以秒计的时间戳字符串，无法解析时返回"0"
     */
    public static String parseSlashDateToUnixTime(String date) {
        try {
            // Dashes become slashes so both separators parse; the parsed value is midnight of that
            // day in the default time zone.
            Date d = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(date.replace("-", "/"));
            return "" + d.getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            // Unparseable input and null input both end here and yield "0".
            return "0";
        }
    }

    /**
     * 生日（yyyy/MM/dd 或 yyyy-MM-dd）对应的星座
     */
    public static String getZodiacSign(String birthday) {
        try {
            String[] parts = birthday.replace("-", "/").split("/");
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            // Example: month 3, day 7 gives 7 < ZODIAC_EDGE_DAYS[2] = 21, so ZODIAC_SIGNS[2] is
            // returned; month 12, day 25 reaches ZODIAC_SIGNS[12]. A month outside 1 to 12 or a
            // missing part throws and returns an empty string; the day is not range-checked.
            return day < ZODIAC_EDGE_DAYS[month - 1] ? ZODIAC_SIGNS[month - 1] : ZODIAC_SIGNS[month];
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDayOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月份，如 3月
     */
    public static String getMonthName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar months start at 0, hence the +1.
        return (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 毫秒转为 mm:ss
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Example: 83450 ms is 83 s, shown as 01:23. Minutes are not capped, so 3725000 ms shows
        // as 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
