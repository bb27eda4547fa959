/*
 * Formats an epoch-millisecond timestamp as a year-month-day string in the default time zone.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import java.text.SimpleDateFormat;

public class DateUtils {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

}
