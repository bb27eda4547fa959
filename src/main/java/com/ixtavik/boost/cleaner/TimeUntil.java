/*
 * Builds short strings and numbers from the current time and date for display and day comparisons.
 * The methods share no state: each one makes its own Calendar or SimpleDateFormat with the
 * device's default locale and time zone. The weekday text comes from string resources through a
 * private lookup, while the time, month/day and yyyyMMdd values are formatted locally.
 */
package com.ixtavik.boost.cleaner;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUntil {

    /**
     * 时间格式化
     */
    public static String formatTimeShort() {
        // "HH:mm" always gives two-digit hours and minutes, so the result has 5 characters, which
        // the check below relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String format = sdf.format(System.currentTimeMillis());
        if (format != null && format.length() == 5) {
            // Strips one leading hour zero only: "09:05" becomes "9:05", and "00:30" becomes
            // "0:30".
            if (format.substring(0, 1).equals("0")) {
                format = format.substring(1);
            }
        }
        return format;
    }

    /**
     * 获得星期数据
     */
    public static String GetStringDataWeek(Context context) {
        String year_c;
        String month_c;
        String day_c;
        String weekDay_c;
        // Year, month and day are computed here but not used; only the weekday number decides the
        // result.
        Calendar ca = Calendar.getInstance();
        year_c = String.valueOf(ca.get(Calendar.YEAR));
        month_c = String.valueOf(ca.get(Calendar.MONTH) + 1);// 1月为0
        day_c = String.valueOf(ca.get(Calendar.DATE)); // 日
        weekDay_c = String.valueOf(ca.get(Calendar.DAY_OF_WEEK)); // 1=星期日 7=星期六

        String nowTime = getManyLanguageTime(weekDay_c, context);

        return nowTime;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK, where 1 is Sunday, to resources numbered from Monday: 2 gives
     * week_1 and 1 gives week_7, so Wednesday (4) gives week_3; any other input is returned
     * unchanged.
     */
    private static String getManyLanguageTime(String time, Context context) {
        String now = time;
        if ("1".equals(time)) {
            now = context.getString(R.string.week_7);
        } else if ("2".equals(time)) {
            now = context.getString(R.string.week_1);
        } else if ("3".equals(time)) {
            now = context.getString(R.string.week_2);
        } else if ("4".equals(time)) {
            now = context.getString(R.string.week_3);
        } else if ("5".equals(time)) {
            now = context.getString(R.string.week_4);
        } else if ("6".equals(time)) {
            now = context.getString(R.string.week_5);
        } else if ("7".equals(time)) {
            now = context.getString(R.string.week_6);
        }
        return now;
    }

    /**
     * 获得日期数据
     */
    public static String GetStringDataDate() {
        String year_c;
        String month_c;
        String day_c;
        String uk_time;
        Calendar ca = Calendar.getInstance();
        year_c = String.valueOf(ca.get(Calendar.YEAR));
        month_c = String.valueOf(ca.get(Calendar.MONTH) + 1);// 1月为0
        day_c = String.valueOf(ca.get(Calendar.DATE)); // 日

        // Zero-pads the month and day so the result is always "MM/dd", for example the third month
        // and seventh day give "03/07".
        if (month_c.length() == 1) {
            month_c = "0" + month_c;
        }
        if (day_c.length() == 1) {
            day_c = "0" + day_c;
        }

        uk_time = month_c + "/" + day_c;
        return uk_time;
    }

    /**
     * Converts epoch milliseconds to year*10000 + month*100 + day, so a later day gives a larger
     * int and equal values mean the same local day; the 8 digits fit in an int, and if parsing
     * fails the result is 0.
     */
    public static int formatTimeLongToInteger(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String timeStr = formatter.format(date);
        int timeInt = 0;
        try {
            timeInt = Integer.parseInt(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeInt;
    }

    /**
     * Same conversion as formatTimeLongToInteger, applied to the current time, so the two results
     * can be compared directly.
     */
    public static int getNowTimeToInteger() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String timeStr = formatter.format(date);
        int timeInt = 0;
        try {
            timeInt = Integer.parseInt(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeInt;
    }
}
