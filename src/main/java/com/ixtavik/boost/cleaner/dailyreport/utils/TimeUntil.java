/*
 * Turns epoch milliseconds and the current time into display strings, day numbers and fixed times
 * of a day, using SimpleDateFormat with an English locale, or Calendar, in the device's default
 * time zone. Several helpers format a date to a day-only pattern and parse it back, which drops
 * the time of day and leaves local midnight. isToday compares two such day numbers.
 * getNotificationTime uses it to choose a short clock time for today, or a full date and time for
 * any other day.
 */
package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUntil {
    public static String formatTimeShort(Context displayContext) {
        String format = "hh:mm"; // 12小时
        if (is24HourStyle(displayContext)) {
            format = "HH:mm"; // 24小时
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        String time = sdf.format(System.currentTimeMillis());
        // Drops a leading zero, so 09:05 becomes 9:05; only five-character results are touched.
        if (time != null && time.length() == 5 && time.substring(0, 1).equals("0")) {
            time = time.substring(1);
        }
        return time;
    }

    public static boolean is24HourStyle(Context displayContext) {
        return DateFormat.is24HourFormat(displayContext);
    }

    // yyyy/MM/dd HH:mm
    public static String formatTimeLong(long date) {
        // Always 24-hour with a four-digit year, whatever the user's clock setting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date dt = new Date(date);
        String sDateTime = sdf.format(dt);  // 得到精确到分钟的时间
        return sDateTime;
    }

    // yyyy-MM-dd
    public static String getTimeyyyyMMdd(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dt = new Date(date);
        String sDateTime = sdf.format(dt);
        return sDateTime;
    }


    public static long get12HourTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String data = sdf.format(date);
        long time1 = 0;
        try {
            Date dateTime = sdf.parse(data);
            // Midnight plus 12 hours and 30 minutes is 43,200,000 + 1,800,000 = 45,000,000 ms; if
            // parsing fails, the method returns 0.
            time1 = dateTime.getTime() + 60 * 60 * 1000 * 12 + 60 * 1000 * 30;// 12:30
            return time1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time1;
    }

    public static long get21HourTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String data = sdf.format(date);
        long time1 = 0;
        try {
            Date dateTime = sdf.parse(data);
            // 21 hours and 30 minutes after midnight is 75,600,000 + 1,800,000 = 77,400,000 ms.
            time1 = dateTime.getTime() + 60 * 60 * 1000 * 21 + 60 * 1000 * 30;// 21:30
            return time1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time1;
    }

    public static long getSevenHourTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String data = sdf.format(date);
        long time1 = 0;
        try {
            Date dateTime = sdf.parse(data);
            // 7 hours after midnight is 25,200,000 ms; each of these three offsets fits in an int,
            // so the int product does not overflow.
            time1 = dateTime.getTime() + 60 * 60 * 1000 * 7;// 7:00
            return time1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time1;
    }

    // 将当前时间转换成int
    public static int getNowTimeToInteger() {
        long date = System.currentTimeMillis();
        int time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date dt = new Date(date);
        String sDateTime = sdf.format(dt);
        try {
            // Eight digits of year, month and day read as one number, so a later day gives a
            // larger value; on a NumberFormatException, 0 is returned.
            time = Integer.parseInt(sDateTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static int getTimeToInteger(long date) {
        int time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date dt = new Date(date);
        String sDateTime = sdf.format(dt);
        try {
            time = Integer.parseInt(sDateTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Today's local midnight in milliseconds, unlike the two night helpers below, which return
     * seconds.
     */
    public static long getTimesmorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeNight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Divided by 1000, so the result is today at 21:00 in seconds.
        return calendar.getTimeInMillis() / 1000;
    }

    public static long getTimeNightHalf() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    //根据某天返回星期几
    public static int dayForWeek(String pTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 and Saturday as 7; this remaps the days to Monday as 1
        // through Sunday as 7, so Sunday gives 7 and Monday gives 1. Text not in yyyy-MM-dd form
        // throws ParseException to the caller.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    public static String getHHmm(long date){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Always 24-hour, unlike formatTimeShort, which follows the user's setting.
        return format.format(date);
    }


    /**
     * 判断是否是今天
     */
    public static boolean isToday(long date) {
        int time = getTimeToInteger(date);
        int now = getNowTimeToInteger();
        // Equal day numbers mean the same local calendar day, whatever the time of day.
        if (time == now) {
            return true;
        }
        return false;
    }

    /**
     * 获取通知时间
     * ——今日显示：显示“12:00”格式
     * ——非今日：显示“2019/06/01 12:00”格式
     */

    public static String getNotificationTime(long date){
        if(isToday(date)){
            return getHHmm(date);
        }
        return formatTimeLong(date);
    }

}
