/*
 * Turns millisecond durations into clock strings or Chinese hour/minute/second text, formats the
 * current time as HH:mm, and tests or parses strings as numbers. isNumeric combines the private
 * isInteger and isDecimal checks, each of which tries a parse and reports whether it threw.
 */
package com.jalvobex.util;

import com.jalvobex.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FormatUtils {

    /**
     * Shared across calls; the pattern gives 24-hour hours and minutes, e.g. 09:05.
     */
    public final static SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");

    public static String getCurrentTime() {
        return HOUR_MINUTE_FORMAT.format(Calendar.getInstance().getTime());
    }

    public static String formatDuration(long duration) {
        // Milliseconds truncate to whole seconds; 3725000 gives 3725 s, i.e. 1 h 2 min 5 s, so
        // "01:02:05", while 125000 gives "02:05" with no hour field.
        int length = (int) (duration / 1000);

        int lenMinutes = length / 60 % 60;
        int lenSeconds = length % 60;
        int lenHour = length / 3600;

        if (lenHour > 0) {
            return String.format("%02d:%02d:%02d", lenHour, lenMinutes, lenSeconds);
        } else {
            return String.format("%02d:%02d", lenMinutes, lenSeconds);
        }
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 获取总秒数的尾数
     */
    public static int getSecondsPart(long duration) {
        // e.g. 125000 ms is 125 s, leaving 5.
        int length = (int) (duration / 1000);

        return length % 60;
    }

    /**
     * 字符串是否是数字
     *
     * @param value 给定的字符串
     * @return boolean true:是数字,false:不是数字.
     */
    public static boolean isNumeric(String value) {
        return (isInteger(value) || isDecimal(value));

    }

    /**
     * 字符串是否整数
     *
     * @param value 给定的字符串
     * @return boolean true:是整数,false:不是整数.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*
     * 字符串是否是小数
     */
    private static boolean isDecimal(String value) {
        try {
            Double.parseDouble(value);
            // A parsed value counts as decimal only if it contains a dot, so "1.5" passes while
            // "1e5" parses but is rejected.
            if (value.contains(".")) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String formatMillis(long  duration) {

        String formatDuration = "0时0分0秒";
        String hourTime;
        String minutesTime;
        String secondTime;
        // Anything under one second returns the unpadded "0时0分0秒".
        if (duration < 1000) {
            return formatDuration;
        }

            long milliSeconds = duration;
            // e.g. 3723500 ms gives hour 1, minutes (3723500-3600000)/60000 = 2 and seconds
            // 3500/1000 = 3. Each is padded by prefixing "0" and keeping the last two characters,
            // giving "01时02分03秒".
            long hour = milliSeconds / (60 * 60 * 1000);
            hourTime = "0" + hour;
            hourTime = hourTime.substring(hourTime.length() - 2,
                    hourTime.length());
            long minutes = (milliSeconds - (60 * 60 * 1000) * hour)
                    / (60 * 1000);
            minutesTime = "0" + minutes;
            minutesTime = minutesTime.substring(minutesTime.length() - 2,
                    minutesTime.length());
            long second = (milliSeconds - (60 * 60 * 1000) * hour - minutes
                    * (60 * 1000)) / 1000;
            secondTime = "0" + second;
            secondTime = secondTime.substring(secondTime.length() - 2,
                    secondTime.length());

            formatDuration = hourTime + "时" + minutesTime + "分" + secondTime
                    + "秒";

        return formatDuration;
    }

    public static final long toLong(String num) {
        try {
            // Any failure, including "12a", is logged and yields 0, the same value a real "0"
            // returns.
            return Long.parseLong(num);
        } catch (Exception e) {
            Logger.logError(e);
            return 0;
        }
    }

}
