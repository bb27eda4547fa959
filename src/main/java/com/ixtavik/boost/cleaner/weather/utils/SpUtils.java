package com.ixtavik.boost.cleaner.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtavik.boost.cleaner.PhotoClearApplication;

/**
 * Sp工具类
 *
 */

public class SpUtils {

    /**
     * Cached for the whole process and opened from the first context passed; later contexts are
     * ignored. All calls share the private "config" file, separate from both stores in
     * SharedPreferencesUtils.
     */
    private static SharedPreferences sp;

    /**
     * 获取系统的SharedPreferences
     */
    public static void getSharedPreference(Context context) {
        // Only the call that finds sp null opens the file, so the context must be non-null on that
        // first call.
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存String的sp
     *
     * @param context
     * @param key     关键字
     * @param value   值
     */
    public static void putString(Context context, String key,
                                 String value) {
        getSharedPreference(context);
        // commit() blocks the calling thread until the write is done. Every setter and remove in
        // this class does the same.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 保存String的sp
     *
     * @param key   关键字
     * @param value 值
     */
    public static void putString(String key,
                                 String value) {
        // Overloads without a context use the application instance, so they do not depend on any
        // Activity.
        getSharedPreference(PhotoClearApplication.getApplication());
        sp.edit().putString(key, value).commit();
    }

    /**
     * 获取保存的String的sp
     *
     * @param context
     * @param key     关键字
     * @param value   默认值
     * @return
     */
    public static String getString(Context context, String key,
                                   String value) {
        getSharedPreference(context);
        return sp.getString(key, value);
    }

    /**
     * 获取保存的String的sp
     *
     * @param key   关键字
     * @param value 默认值
     * @return
     */
    public static String getString(String key,
                                   String value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        return sp.getString(key, value);
    }

    /**
     * 保存Int的sp
     *
     * @param context
     * @param key     关键字
     * @param value   值
     */
    public static void putInt(Context context, String key, int value) {
        getSharedPreference(context);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 保存Int的sp
     *
     * @param key   关键字
     * @param value 值
     */
    public static void putInt(String key, int value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 获取保存的Int的sp
     *
     * @param context
     * @param key     关键字
     * @param value   默认值
     * @return
     */
    public static int getInt(Context context, String key, int value) {
        getSharedPreference(context);
        return sp.getInt(key, value);
    }

    /**
     * 获取保存的Int的sp
     *
     * @param key   关键字
     * @param value 默认值
     * @return
     */
    public static int getInt(String key, int value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        return sp.getInt(key, value);
    }

    /**
     * 保存Boolean的sp
     *
     * @param context
     * @param key     关键字
     * @param value   值
     */
    public static void putBoolean(Context context, String key,
                                  boolean value) {
        getSharedPreference(context);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存Boolean的sp
     *
     * @param key   关键字
     * @param value 值
     */
    public static void putBoolean(String key,
                                  boolean value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        sp.edit().putBoolean(key, value).commit();
    }


    /**
     * 获取保存的Boolean的sp
     *
     * @param context
     * @param key     关键字
     * @param value   默认值
     * @return
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean value) {
        getSharedPreference(context);
        return sp.getBoolean(key, value);
    }

    /**
     * 获取保存的Boolean的sp
     *
     * @param key   关键字
     * @param value 默认值
     * @return
     */
    public static boolean getBoolean(String key,
                                     boolean value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        return sp.getBoolean(key, value);
    }

    /**
     * 保存Long的sp
     *
     * @param context
     * @param key     关键字
     * @param value   值
     */
    public static void putLong(Context context, String key,
                               Long value) {
        getSharedPreference(context);
        // value is unboxed here, so a null Long throws NullPointerException.
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 保存Long的sp
     *
     * @param key   关键字
     * @param value 值
     */
    public static void putLong(String key,
                               Long value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 获取保存的Long的sp
     *
     * @param context
     * @param key     关键字
     * @param value   默认值
     * @return
     */
    public static Long getLong(Context context, String key,
                               Long value) {
        Long defalt;
        getSharedPreference(context);
        try {
            // A null default is unboxed and throws NullPointerException, which is not caught. Only
            // OutOfMemoryError is caught, and then 0 is returned instead of the caller's default.
            defalt = sp.getLong(key, value);
        } catch (OutOfMemoryError error) {
            defalt = 0L;
        }
        return defalt;
    }

    /**
     * 获取保存的Long的sp
     *
     * @param key   关键字
     * @param value 默认值
     * @return
     */
    public static Long getLong(String key,
                               Long value) {
        getSharedPreference(PhotoClearApplication.getApplication());
        // Unlike the overload above, nothing is caught here, and a null default throws
        // NullPointerException.
        return sp.getLong(key, value);
    }

    /**
     * 删除sp
     *
     * @param context
     * @param key     关键字
     */
    public static void remove(Context context, String key) {
        getSharedPreference(context);
        sp.edit().remove(key).commit();
    }

    /**
     * 删除sp
     *
     * @param key 关键字
     */
    public static void remove(String key) {
        getSharedPreference(PhotoClearApplication.getApplication());
        sp.edit().remove(key).commit();
    }
}
