/*
 * Stores and reads the app's small persistent settings through static getter and setter pairs,
 * each bound to one key. Nearly all of them use the private preferences file named by KEY_NAME;
 * only the assistive-touch switch uses the app's default preferences file. The values cover
 * first-run and reset flags, saved timestamps and counters for dialogs and cleanups, the action
 * assigned to each of four touch-ball slots, and theme and icon ids. Each call opens the file
 * again and each setter commits at once, so no state is held in this class itself. A getter called
 * before its setter returns the default written in its code.
 */
package com.ixtavik.boost.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class ShardUtils {
    /**
     * Name of the shared preferences file that almost every method opens; changing it makes all
     * earlier saved values unreadable, and every getter falls back to its default.
     */
    private static final String KEY_NAME = "flashlight";

    /**
     * @param mContext
     * @return 判断屏幕状态
     */
    public static boolean isSetScreen(Context mContext) {
        // Returns false until setScreen has stored a value, so the screen feature counts as off on
        // a fresh install.
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("screen_open", false);
    }

    /**
     * Overwrites the "screen_open" flag read by isSetScreen; commit() blocks until the file is
     * written, so this should not run in a tight loop on the UI thread.
     */
    public static void setScreen(Context mContext, boolean isOpen) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("screen_open", isOpen);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 判断是否第一次显示锁屏
     */
    public static boolean IsFirstShowScreenLocker(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // The default is true, so the first call on a fresh install reports a first showing; the
        // key is spelled "fist_show_screenlocker" and must stay that way, or earlier saved values
        // will be lost.
        return sharedPreferences.getBoolean("fist_show_screenlocker", true);
    }

    /**
     * Stores the flag read by IsFirstShowScreenLocker; callers pass false after the first showing
     * so later reads return false.
     */
    public static void setFirstShowScreenLocker(Context mContext, boolean isFirst) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("fist_show_screenlocker", isFirst);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 获取上一次展示时间
     */
    public static long getLastShowTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 if setLastShowTime has never run, so "now minus this value" is the whole time
        // since the epoch and is larger than any real interval.
        return sharedPreferences.getLong("ad_time", 0);
    }

    /**
     * 保存当前时间为上一次展示时间
     *
     * @param mContext
     */
    public static void setLastShowTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("ad_time", System.currentTimeMillis());
        edit.commit();
    }

    /**
     * @param mContext
     * @return 第一次启动标记
     */
    public static boolean isFirst(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to true; setFirst can only write false, so once it runs this returns false for
        // as long as the preferences file exists.
        return sharedPreferences.getBoolean("isfirst", true);
    }

    /**
     * Takes no value and always stores false, making the first-launch flag one-way.
     */
    public static void setFirst(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("isfirst", false);
        edit.commit();
    }

    /**
     * 保存上一次开机时间
     *
     * @param mContext
     */
    public static void setLastStartTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("startTime", time);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 获取上一次开机时间
     */
    public static long getLastStartTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no start time has been saved yet.
        return sharedPreferences.getLong("startTime", 0);
    }

    /**
     * @param mContext
     * @return 获取上一次存活时间
     */
    public static long getLastAliveTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 when setLastAliveTime has never stored a value.
        return sharedPreferences.getLong("aliveTime", 0);
    }

    /**
     * 保存上一次存活时间
     *
     * @param mContext
     */
    public static void setLastAliveTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("aliveTime", time);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 目前是否需要进行数据重置操作
     */
    public static boolean needResetData(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so every install that has not called markResetDataFinish reports a
        // needed reset; a new key name would read as absent and return true again on every
        // install.
        return sharedPreferences.getBoolean("need_reset_data_1", true);
    }

    /**
     * 标记本次数据重置操作已执行完毕
     *
     * @param mContext
     */
    public static void markResetDataFinish(Context mContext) {
        // Writes false to the same key needResetData reads, chained into one edit and commit.
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("need_reset_data_1", false).commit();
    }

    /**
     * 保存最新的VersionCode
     *
     * @param mContext
     */
    public static void setVersionCode(Context mContext, int code) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putInt("version_code", code);
        edit.commit();
    }

    /**
     * 获取保存的VersionCode
     *
     * @param mContext
     */
    public static int getVersionCode(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no code has been saved, which differs from any code a caller stores as
        // long as that code is not 0.
        return sharedPreferences.getInt("version_code", 0);
    }

    /**
     * @param mContext
     * @return 安装时间
     */
    public static long getFirstInstallTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 until setFirstInstallTime has stored a time.
        return sharedPreferences.getLong("first_install_time", 0);
    }

    /**
     * 保存安装时间
     *
     * @param mContext
     */
    public static void setFirstInstallTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("first_install_time", time);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 上次展示触摸球提示对话框的时间
     */
    public static long getLastAssistiveDialogTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns 0 if the touch-ball dialog time was never saved.
        return sharedPreferences.getLong("last_assistive_dialog_time", 0);
    }

    /**
     * Pairs with getLastAssistiveDialogTime through the key "last_assistive_dialog_time".
     */
    public static void setLastAssistiveDialogTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("last_assistive_dialog_time", time);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 上次展示清理悬浮球提示对话框的时间
     */
    public static long getLastCleanAssistiveDilogTime(Context mContext) {
        // The getter name is spelled "Dilog" while its setter is "Dialog"; both use the key
        // "last_clean_assistive_dialog_time".
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("last_clean_assistive_dialog_time", 0);
    }

    /**
     * Stores the value read by getLastCleanAssistiveDilogTime.
     */
    public static void setLastCleanAssistiveDialogTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("last_clean_assistive_dialog_time", time);
        edit.commit();
    }

    /**
     * @param mContext
     * @return 触摸球开关
     */
    public static boolean getAssistiveTouchSwitch(Context mContext) {
        // Reads the app's default preferences file, not the KEY_NAME file, so this switch lives
        // apart from every other value in this class; it is off unless set.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getBoolean("assistive_touch", false);
    }

    /**
     * Must use the same default preferences file as the getter, or a stored value would never be
     * read back.
     */
    public static void setAssistiveTouchSwitch(Context mContext, boolean enable) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("assistive_touch", enable);
        edit.commit();
    }

    /**
     * 设置上次清理内存时间
     *
     * @param mContext
     */
    public static void setLastCleanMemoryTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("lastcleanmemorytime", time);
        edit.commit();
    }

    public static long getLastCleanMemoryTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("lastcleanmemorytime", 0);
    }

    /**
     * 设置上次清理垃圾时间
     *
     * @param mContext
     */
    public static void setLastCleanJunkTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("lastcleanjunktime", time);
        edit.commit();
    }

    public static long getLastCleanJunkTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("lastcleanjunktime", 0);
    }

    /**
     * 上次展现内存对话框的时间
     */
    public static long getLastDialogMemoryTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Shares the key "lastdialogmemorytime" with setDialogMemoryTime; returns 0 if it was
        // never set.
        return sharedPreferences.getLong("lastdialogmemorytime", 0);
    }

    /**
     * 上次展现存储对话框的时间
     */
    public static long getLastDialogStorageTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Shares the key "lastdialogstoragetime" with setDialogStorageTime; returns 0 if it was
        // never set.
        return sharedPreferences.getLong("lastdialogstoragetime", 0);
    }

    /**
     * 设置内存对话框的时间
     */
    public static void setDialogMemoryTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("lastdialogmemorytime", time);
        edit.commit();
    }

    /**
     * 设置存储对话框的时间
     */
    public static void setDialogStorageTime(Context mContext, long time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putLong("lastdialogstoragetime", time);
        edit.commit();
    }

    /**
     * 获取内存展现次数
     */
    public static int getDialogMemoryCount(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Counter read from "lastdialogmemorycount"; it starts at 0 and changes only when
        // setDialogMemoryCount writes it.
        return sharedPreferences.getInt("lastdialogmemorycount", 0);
    }

    /**
     * 获取存储展现次数
     */
    public static int getDialogStorageCount(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Counter read from "lastdialogstoragecount"; it starts at 0 and changes only when
        // setDialogStorageCount writes it.
        return sharedPreferences.getInt("lastdialogstoragecount", 0);
    }

    /**
     * 设置内存展现次数
     */
    public static void setDialogMemoryCount(Context mContext, int count) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putInt("lastdialogmemorycount", count);
        edit.commit();
    }

    /**
     * 设置存储展现次数
     */
    public static void setDialogStorageCount(Context mContext, int count) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putInt("lastdialogstoragecount", count);
        edit.commit();
    }

    /**
     * Action names stored in the four touch-ball slots; slots 1 to 4 default to Boost, Lock,
     * FlashLight and MainScreen in turn, and ScreenShot and Battery are not the default for any
     * slot.
     */
    public static final String VALUE_BOOST = "Boost";
    public static final String VALUE_LOCK = "Lock";
    public static final String VALUE_FLASH_LIGHT = "FlashLight";
    public static final String VALUE_SCREENSHOT = "ScreenShot";
    public static final String VALUE_BATTERY = "Battery";
    public static final String VALUE_MAIN_SCREEN = "MainScreen";

    /**
     * Four further string values kept alongside the action names; no method in this class reads or
     * writes them.
     */
    public static final String VALUE_DEL1 = "value_del1";
    public static final String VALUE_DEL2 = "value_del2";
    public static final String VALUE_DEL3 = "value_del3";
    public static final String VALUE_DEL4 = "value_del4";

    /**
     * 获取触摸球广播1
     */
    public static String getTouchBroad1(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns the action stored for slot 1, or VALUE_BOOST if none has been saved yet.
        return sharedPreferences.getString("touchBroad1", VALUE_BOOST);
    }

    /**
     * 获取触摸球广播2
     */
    public static String getTouchBroad2(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns the action stored for slot 2, or VALUE_LOCK if none has been saved yet.
        return sharedPreferences.getString("touchBroad2", VALUE_LOCK);
    }

    /**
     * 获取触摸球广播3
     */
    public static String getTouchBroad3(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Returns the action stored for slot 3, or VALUE_FLASH_LIGHT if none has been saved yet.
        return sharedPreferences.getString("touchBroad3", VALUE_FLASH_LIGHT);
    }

    /**
     * 获取触摸球广播4
     */
    public static String getTouchBroad4(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Slot 4 defaults to VALUE_MAIN_SCREEN.
        return sharedPreferences.getString("touchBroad4", VALUE_MAIN_SCREEN);
    }

    /**
     * 设置触摸球广播1
     */
    public static void setTouchBroad1(Context mContext, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_APPEND);
        Editor edit = sharedPreferences.edit();
        edit.putString("touchBroad1", value);
        edit.commit();
    }

    /**
     * 设置触摸球广播2
     */
    public static void setTouchBroad2(Context mContext, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_APPEND);
        Editor edit = sharedPreferences.edit();
        edit.putString("touchBroad2", value);
        edit.commit();
    }

    /**
     * 设置触摸球广播3
     */
    public static void setTouchBroad3(Context mContext, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_APPEND);
        Editor edit = sharedPreferences.edit();
        edit.putString("touchBroad3", value);
        edit.commit();
    }

    /**
     * 设置触摸球广播4
     */
    public static void setTouchBroad4(Context mContext, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_APPEND);
        Editor edit = sharedPreferences.edit();
        edit.putString("touchBroad4", value);
        edit.commit();
    }

    /**
     * 设置当前桌面主题id
     */
    public static void setThemeId(Context mContext, String id) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putString("themeId", id);
        edit.commit();
    }

    /**
     * 获取当前桌面主题id
     */
    public static String getThemeId(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to "l_0" when no theme id has been saved.
        return sharedPreferences.getString("themeId", "l_0");
    }

    /**
     * 第一个图标的id
     */
    public static void setIconId(Context mContext, String id) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putString("iconId", id);
        edit.commit();
    }

    /**
     * 获取第一个图标的id
     */
    public static String getIconId(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to "theme_0_icon" when no icon id has been saved.
        return sharedPreferences.getString("iconId", "theme_0_icon");
    }

    /**
     * 获取第一个图标是否提示过
     */
    public static boolean getIv1Exist(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        // Defaults to true for each of the four icon flags "miv1" to "miv4", so all of them read
        // true until a setter stores a value.
        return sharedPreferences.getBoolean("miv1", true);
    }

    /**
     * 设置第一个图标是否提示过
     */
    public static void setIv1Exist(Context mContext, boolean r) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("miv1", r);
        edit.commit();
    }

    /**
     * 获取第2个图标是否提示过
     */
    public static boolean getIv2Exist(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("miv2", true);
    }

    /**
     * 设置第2个图标是否提示过
     */
    public static void setIv2Exist(Context mContext, boolean r) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("miv2", r);
        edit.commit();
    }

    /**
     * 获取第3个图标是否提示过
     */
    public static boolean getIv3Exist(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("miv3", true);
    }

    /**
     * 设置第3个图标是否提示过
     */
    public static void setIv3Exist(Context mContext, boolean r) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("miv3", r);
        edit.commit();
    }

    /**
     * 获取第4个图标是否提示过
     */
    public static boolean getIv4Exist(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("miv4", true);
    }

    /**
     * 设置第4个图标是否提示过
     */
    public static void setIv4Exist(Context mContext, boolean r) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean("miv4", r);
        edit.commit();
    }
}
