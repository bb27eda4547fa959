/*
 * Holds fixed string constants: one store name and four key names whose text matches each
 * constant's own identifier; the class has no methods or state.
 */
package com.ixtavik.boost.cleaner.lockscreen.utils;

public class ScreenSpUtils {
    public static final String SHARED_NAME = "antivirus_shared";
    /**
     * 锁屏开关
     */
    public static final String ENABLE_LOCK_SCREEN = "ENABLE_LOCK_SCREEN";
    /**
     * 是否是第一次启动
     */
    public static final String FRIST_STARTUP = "FRIST_STARTUP";
    /**
     * 常驻通知栏开关
     */
    public static final String ENABLE_RESIDENT_NOTIFICATION = "ENABLE_RESIDENT_NOTIFICATION";
    /**
     * 当前选中的主题id
     */
    public static final String SELECTED_THEME_ID = "SELECTED_THEME_ID";

}
