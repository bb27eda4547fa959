package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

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
        // apply() writes to disk in the background; later reads see the new value at once.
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

    public static void addNewAppPackage(Context context, String packageName) {
        add(context, NEW_APP_PACKAGES, packageName);
    }

    public static void addNewPhotoPath(Context context, String path) {
        add(context, NEW_PHOTO_PATHS, path);
    }

    public static void addNewVideoPath(Context context, String path) {
        add(context, NEW_VIDEO_PATHS, path);
    }

    /** Once the day's report has been shown, the next one starts from nothing. */
    public static void clearNewLists(Context context) {
        // One edit removes all three keys, so the lists are emptied together.
        sp(context).edit().remove(NEW_APP_PACKAGES).remove(NEW_PHOTO_PATHS).remove(NEW_VIDEO_PATHS).apply();
    }

    /** The ';'-joined packages the app lock locks. */
    public static String getLockApp(Context context) {
        return com.ixtavik.boost.cleaner.applock.utils.PreferUtils.getLockApp(context);
    }

    /** Appends to a ';'-joined value, once. */
    private static void add(Context context, String key, String value) {
        String[] values = getArray(context, key);
        if (!Arrays.asList(values).contains(value)) {
            // Stored "a;b" plus "c" gives "a;b;c", and adding "b" again changes nothing. A value
            // holding ';' would read back as several entries.
            sp(context).edit().putString(key, TextUtils.join(";", values) + (values.length > 0 ? ";" : "") + value).apply();
        }
    }

    /** A ';'-joined value as an array, empty when nothing is stored. */
    private static String[] getArray(Context context, String key) {
        String value = sp(context).getString(key, "");
        // "".split(";") would give one empty entry, so the empty check returns an empty array
        // instead.
        return TextUtils.isEmpty(value) ? new String[0] : value.split(";");
    }
}
