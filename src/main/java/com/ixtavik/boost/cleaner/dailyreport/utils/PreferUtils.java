package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Daily report values in the "daily_report" preferences file. The lock list is the app lock's
 * own, read from its PreferUtils.
 */
public class PreferUtils {
    private static final String LAST_SHOW_DAILY_REPORT_TIME = "last_show_daily_report_time";
    private static final String NEW_APP_PACKAGES = "new_app_packages";
    private static final String NEW_PHOTO_PATHS = "new_photo_paths";
    private static final String NEW_VIDEO_PATHS = "new_video_paths";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("daily_report", Context.MODE_PRIVATE);
    }

    /** The day (yyyyMMdd) the report was last shown, 0 if never. */
    public static int getLastShowDailyReportTime(Context context) {
        return sp(context).getInt(LAST_SHOW_DAILY_REPORT_TIME, 0);
    }

    public static void setLastShowDailyReportTime(Context context, int day) {
        sp(context).edit().putInt(LAST_SHOW_DAILY_REPORT_TIME, day).apply();
    }

    public static String[] getNewAppPackageArray(Context context) {
        return getArray(context, NEW_APP_PACKAGES);
    }

    public static String[] getNewPhotoPathsArray(Context context) {
        return getArray(context, NEW_PHOTO_PATHS);
    }

    public static String[] getNewVideoPathsArray(Context context) {
        return getArray(context, NEW_VIDEO_PATHS);
    }

    /** The ';'-joined packages the app lock locks. */
    public static String getLockApp(Context context) {
        return com.ixtavik.boost.cleaner.applock.utils.PreferUtils.getLockApp(context);
    }

    /** A ';'-joined value as an array, empty when nothing is stored. */
    private static String[] getArray(Context context, String key) {
        String value = sp(context).getString(key, "");
        return TextUtils.isEmpty(value) ? new String[0] : value.split(";");
    }
}
