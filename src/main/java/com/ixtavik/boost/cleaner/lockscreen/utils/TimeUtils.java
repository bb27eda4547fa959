/*
 * Formats millisecond or second timestamps into clock, date, weekday and month strings. Each call
 * builds a new SimpleDateFormat, so results follow the device's default locale and time zone, and
 * no state is shared between calls. UTCparseGetWeek and getNoChargeScreenOtherTime turn a computed
 * number into an app string resource: weekday 1 to 7 from Monday, or month 1 to 12. getWeekName
 * instead uses the locale's own abbreviated name. Both number lookups round-trip through a
 * yyyy-MM-dd string to get that number.
 */
package com.ixtavik.boost.cleaner.lockscreen.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * hh:mm MM/DD 样式
     */
    public static String getHHmmMMdd(long timeMillis) {
        // Always 24-hour with no year, whatever the device setting; is24HourStyle is not consulted
        // here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM/dd");
        String sd = dateFormat.format(timeMillis);
        return sd;

    }

    /**
     * hh:mm样式
     */
    public static String getHHmm(long mill) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String sd = dateFormat.format(mill);
        return sd;
    }

    /**
     * mm/dd   week(星期三)
     *
     * @param isNoChargeScreen 是否是无充电样式
     */
    public static String getWeekMMdd(Context context, long mill, boolean isNoChargeScreen) {
        String dayForWeek = UTCparseGetWeek(mill, context, isNoChargeScreen);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String sd = dateFormat.format(mill).toString();
        return sd + "  " + dayForWeek;
    }

    /**
     * 获取星期
     */
    public static String UTCparseGetWeek(long mill, Context context, boolean isNoChargeScreen) {
        Date date = new java.util.Date(mill);
        // The time is rendered as a local yyyy-MM-dd string and parsed back by dayForWeek, so the
        // weekday is that of the local calendar day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(date);
        String week = null;
        int dayForWeek;
        try {
            dayForWeek = dayForWeek(today);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure falls back to 1, so the switch always matches and week is never null
            // below.
            dayForWeek = 1;
        }
        switch (dayForWeek) {
            case 1:
                week = context.getString(R.string.week_1);
                break;
            case 2:
                week = context.getString(R.string.week_2);
                break;
            case 3:
                week = context.getString(R.string.week_3);
                break;
            case 4:
                week = context.getString(R.string.week_4);
                break;
            case 5:
                week = context.getString(R.string.week_5);
                break;
            case 6:
                week = context.getString(R.string.week_6);
                break;
            case 7:
                week = context.getString(R.string.week_7);
                break;
        }
        // The short form keeps the first three characters; a name shorter than three is left as it
        // is.
        if (isNoChargeScreen && week.length() >= 3) {
            week = week.substring(0, 3);
        }
        return week;

    }

    /**
     * 判断是否是24小时制
     */
    public static boolean is24HourStyle(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 获得今天是星期几
     */
    public static int dayForWeek(String sdate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTime(df.parse(sdate));
        // Calendar counts Sunday as 1 through Saturday as 7. This shifts it so Monday is 1 and
        // Sunday is 7: Wednesday 4 becomes 3, and Sunday 1 becomes 7.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            return 7;
        } else {
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }

    /**
     * 获取需要显示的星期格式
     */
    public static String getWeekName(long mill) {
        Date date = new java.util.Date(mill);
        // EEE gives the default locale's abbreviated weekday, independent of the week_ string
        // resources used above.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE");
        String sd = dateFormat.format(date);
        return sd;
    }

    /**
     * Clock time of a forecast time in seconds, in the device's 12 or 24 hour style.
     */
    public static String getStringDateFormatHM(long seconds, Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(is24HourStyle(context) ? "HH:mm" : "h:mm a");
        // Input is seconds, not milliseconds, so 90 becomes 90000 ms. In 12-hour style the hour
        // has no leading zero and the locale's AM/PM marker follows, as in 3:05 PM.
        return dateFormat.format(new Date(seconds * 1000L));
    }

    /**
     * 把unix时间转换成日期
     */
    public static String formatTimeLong(long mill) {
        Date date = new java.util.Date(mill);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        String sd = dateFormat.format(date);
        return sd;
    }

    /**
     * 返回月日周格式
     *
     * @return 10/Apri/2015
     * Sunday
     */
    public static String getNoChargeScreenOtherTime(boolean isNoChargeScreen) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
        String sd = dateFormat.format(new Date(System.currentTimeMillis()));
        String sd2 = dateFormat2.format(new Date(System.currentTimeMillis()));
        // Only the month number is derived from this string; the day and year come from the two
        // formats above.
        String aDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // If parsing fails the month stays 1, which picks the mounth_1 resource.
        int a = 1;
        try {
            a = dayForMonuth(aDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String month = "";
        switch (a) {
            case 1:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_1);
                break;
            case 2:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_2);
                break;
            case 3:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_3);
                break;
            case 4:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_4);
                break;
            case 5:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_5);
                break;
            case 6:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_6);
                break;
            case 7:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_7);
                break;
            case 8:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_8);
                break;
            case 9:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_9);
                break;
            case 10:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_10);
                break;
            case 11:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_11);
                break;
            case 12:
                month = PhotoClearApplication.getApplication().getString(R.string.mounth_12);
                break;

        }
        // Only the month is shortened; the weekday line below always passes false, so it keeps its
        // full name.
        if (isNoChargeScreen && month.length() >= 3) {
            month = month.substring(0, 3);
        }


        // The result is day/month/year, then a newline, then the full weekday name from
        // UTCparseGetWeek.
        return sd + "/" + month + "/" + sd2
                + "\n"
                + UTCparseGetWeek(System.currentTimeMillis(), PhotoClearApplication.getApplication(), false);
    }

    private static int dayForMonuth(String sdate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTime(df.parse(sdate));
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 and December's 11 becomes 12.
        return c.get(Calendar.MONTH) + 1;
    }
}
