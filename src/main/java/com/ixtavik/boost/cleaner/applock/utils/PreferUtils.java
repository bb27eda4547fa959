/*
 * Reads and writes the app-lock settings in one private SharedPreferences file, which sp() fetches
 * on each call. Each getter supplies its own default, so a setting that was never written reads as
 * that default. Writes use apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a getter called right after a setter already sees the new value. The
 * locked-package list is one string that is joined with ';' on write and split on read.
 */
package com.ixtavik.boost.cleaner.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * App-lock settings in the "applock" preferences file: the pattern, the ';'-separated list of
 * locked packages, the relock time (minutes) and the switches the lock service and lock view read.
 */
public class PreferUtils {
    /**
     * These are the stored key names; renaming one leaves the value saved under the old name
     * unread.
     */
    private static final String LOCK_APP = "lock_app";
    private static final String PATTERN_PASSWORD = "pattern_password";
    private static final String NUMBER_PASSWORD = "number_password";
    private static final String DEFAULT_KEYPAD_TYPE = "default_keypad_type";
    private static final String QUESTION = "question";
    private static final String ANSWER = "answer";
    private static final String RELOCK_TIME = "relock_time";
    private static final String DISPLAY_HINT_ENABLE = "display_hint_enable";
    private static final String SERVICE_ENABLED = "service_enabled";
    private static final String PATTERN_VISIBLE = "pattern_visible";
    private static final String VIBRATION_ENABLE = "vibration_enable";
    private static final String UNINSTALL_LOCK_ENABLE = "uninstall_lock_enable";
    private static final String SUGGEST_LOCK_ENABLE = "suggest_lock_enable";
    /**
     * A prefix: the package name is appended to make one key per app, so a package a.b gets the
     * key suggest_lock_time_a.b.
     */
    private static final String SUGGEST_LOCK_TIME = "suggest_lock_time_";
    private static final String CAMERA_ENABLE = "camera_enable";
    private static final String CAMERA_HIGH_SIZE = "camera_high_size";
    private static final String CAMERA_WIDTH_SIZE = "camera_width_size";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app's uid, and the system caches SharedPreferences
        // by name, so repeated calls reuse one instance.
        return context.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    public static String getLockApp(Context context) {
        return sp(context).getString(LOCK_APP, "");
    }

    public static String[] getLockAppStringArray(Context context) {
        // An empty stored list gives [""] rather than an empty array, because splitting "" yields
        // one empty element. Trailing empty strings are dropped, so "a;b;" gives [a, b].
        return getLockApp(context).split(";");
    }

    public static void setLockApp(Context context, String[] packageNames) {
        // TextUtils.join puts ';' only between elements, so {"a", "b"} becomes "a;b". Package
        // names cannot contain ';', so the split in getLockAppStringArray gives back the same
        // names.
        sp(context).edit().putString(LOCK_APP, TextUtils.join(";", packageNames)).apply();
    }

    /** "" while no pattern has been set. */
    public static String getPatternPassword(Context context) {
        return sp(context).getString(PATTERN_PASSWORD, "");
    }

    public static void setPatternPassword(Context context, String pattern) {
        sp(context).edit().putString(PATTERN_PASSWORD, pattern).apply();
    }

    public static String getNumberPassword(Context context) {
        return sp(context).getString(NUMBER_PASSWORD, "");
    }

    /** 1 is the pattern keypad. */
    public static void setDefaultKeypadType(Context context, int type) {
        sp(context).edit().putInt(DEFAULT_KEYPAD_TYPE, type).apply();
    }

    /** Index into R.array.question, -1 while none is set. */
    public static int getQuestion(Context context) {
        // The default -1 is not a valid array index, so it can mark the unset state.
        return sp(context).getInt(QUESTION, -1);
    }

    public static String getAnswer(Context context) {
        return sp(context).getString(ANSWER, "");
    }

    /** Minutes an unlocked app stays open; 0 (every time) until the user picks another. */
    public static int getReLockTime(Context context) {
        return sp(context).getInt(RELOCK_TIME, 0);
    }

    public static void setReLockTime(Context context, int minutes) {
        sp(context).edit().putInt(RELOCK_TIME, minutes).apply();
    }

    public static boolean getDisplayHintEnable(Context context) {
        return sp(context).getBoolean(DISPLAY_HINT_ENABLE, true);
    }

    public static void setDisplayHintEnable(Context context, boolean enable) {
        sp(context).edit().putBoolean(DISPLAY_HINT_ENABLE, enable).apply();
    }

    public static boolean getServiceEnabled(Context context) {
        return sp(context).getBoolean(SERVICE_ENABLED, true);
    }

    public static void setServiceEnable(Context context, boolean enable) {
        sp(context).edit().putBoolean(SERVICE_ENABLED, enable).apply();
    }

    public static boolean getPatternVisible(Context context) {
        return sp(context).getBoolean(PATTERN_VISIBLE, true);
    }

    public static boolean getVibrationEnable(Context context) {
        return sp(context).getBoolean(VIBRATION_ENABLE, true);
    }

    public static boolean getUninstallLockEnable(Context context) {
        return sp(context).getBoolean(UNINSTALL_LOCK_ENABLE, false);
    }

    public static boolean getSuggestLockEnable(Context context) {
        return sp(context).getBoolean(SUGGEST_LOCK_ENABLE, true);
    }

    /** When a lock was last suggested for the package, in ms; 0 if never. */
    public static long getSuggestLockTime(Context context, String packageName) {
        // The key is the prefix plus the package name, so each app keeps its own time.
        return sp(context).getLong(SUGGEST_LOCK_TIME + packageName, 0);
    }

    /** When this app was first installed, in ms. */
    public static long getFirstInstallTime(Context context) {
        try {
            // firstInstallTime is in ms since the epoch and changes only on a fresh install, not
            // on updates.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the current time is returned, so any check
            // of time since install sees zero elapsed.
            return System.currentTimeMillis();
        }
    }

    public static boolean getCameraEnable(Context context) {
        return sp(context).getBoolean(CAMERA_ENABLE, true);
    }

    /** -1 until the first intruder capture has chosen a picture size. */
    public static int getCameraHighSize(Context context) {
        // The default -1 can't be a real picture dimension, which lets it mark the unset state.
        return sp(context).getInt(CAMERA_HIGH_SIZE, -1);
    }

    public static void setCameraHighSize(Context context, int size) {
        sp(context).edit().putInt(CAMERA_HIGH_SIZE, size).apply();
    }

    public static int getCameraWidthSize(Context context) {
        // This has the same -1 default as the height. The two are written by separate setters, so
        // one can be set while the other is still -1.
        return sp(context).getInt(CAMERA_WIDTH_SIZE, -1);
    }

    public static void setCameraWidthSize(Context context, int size) {
        sp(context).edit().putInt(CAMERA_WIDTH_SIZE, size).apply();
    }
}
